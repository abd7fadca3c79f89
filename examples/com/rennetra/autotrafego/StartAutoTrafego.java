package com.rennetra.autotrafego;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts AutoTrafego: mvn -q test -Dtest=StartAutoTrafego */
@RunWith(RobolectricTestRunner.class)
public class StartAutoTrafego extends StartApp {

	@Override
	protected String name() {
		return "autotrafego";
	}
}
