/*
 * Stands in for DNS set-up before a test run: surefire's JUnit run listener (pom.xml), which
 * writes the host file of the stand-in RentaDex API server (StandInHosts) before the first test.
 */
package stubs.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public final class StandInHostsListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        StandInHosts.file();
    }
}
