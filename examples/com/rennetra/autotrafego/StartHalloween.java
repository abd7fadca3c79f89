package com.rennetra.autotrafego;

import org.junit.runner.RunWith;

/** Starts the Halloween edition: mvn -q test -Dtest=StartHalloween */
@RunWith(HalloweenTestRunner.class)
public class StartHalloween extends StartApp {

	@Override
	protected String name() {
		return "halloween";
	}
}
