package com.rennetra.autotrafego;

import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/** Runs a test as the Halloween edition: its manifest, its resource apk and its package name. */
public class HalloweenTestRunner extends RobolectricTestRunner {

	public HalloweenTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Properties getBuildSystemApiProperties() {
		Properties properties = new Properties();
		properties.setProperty("android_resource_apk", "target/halloween.ap_");
		properties.setProperty("android_merged_manifest", "src/halloween/AndroidManifest.xml");
		properties.setProperty("android_custom_package", "com.rennetra.autotrafego.halloween");
		return properties;
	}
}
