package com.rennetra.autotrafego;

import java.util.Properties;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs a test as the Halloween edition: its manifest, its resource apk and its package name, in a
 * sandbox of its own, so that the statics it replaces (City.CITIES, AtlasCommon.I) don't reach
 * AutoTrafego's tests, as they would not reach another process.
 */
public class HalloweenTestRunner extends RobolectricTestRunner {

	public HalloweenTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass(HalloweenTestRunner.class.getName())
				.build();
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
