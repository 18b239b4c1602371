// Stand-in for the device's class loading: Robolectric, the app's host here, with the app's own
// Apache HttpClient. android-all carries a few legacy org.apache.http classes (the TLS socket
// factory among them) that would shadow the app's newer ones and break its https connections,
// so that package is left to the app's class path.
package com.cyvotia.stubs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }
}
