/*
 * Stands in for DNS for the RentaDex API server's hosts: writes the JVM host file
 * (-Djdk.net.hosts.file) that maps api., places., aces., zetta. and www.<server name> to the
 * local stand-in server (StandInServer).
 *
 * Surefire's argLine (pom.xml) gives -Djdk.net.hosts.file=target/standin-hosts. The JVM then
 * resolves every name from that file, reading it at each lookup, so the file has to exist before
 * the first lookup: surefire's JUnit run listener (StandInHostsListener) loads this class before the
 * first test, and the static block writes the file (StandInServer.start() loads it too).
 * The file keeps the machine's own /etc/hosts entries (localhost, the host name); other outside
 * names do not resolve, so no test reaches outside hosts.
 */
package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StandInHosts {

    /** The server name tests give RuntimeInformation.setServerName (with ":" + port appended). */
    public static final String SERVER_NAME = "rentadex.test";

    /** The hosts the program builds from one server name (RuntimeInformation.setServerName). */
    public static final String[] PREFIXES = {"api", "places", "aces", "zetta", "www"};

    static {
        write(file(), SERVER_NAME);
    }

    private StandInHosts() {
    }

    /** The file named by -Djdk.net.hosts.file, else target/standin-hosts. */
    public static Path file() {
        String named = System.getProperty("jdk.net.hosts.file");
        return Paths.get(named != null ? named : "target/standin-hosts");
    }

    /** Writes the host file mapping every host of serverName to the loopback address. */
    public static Path write(Path file, String serverName) {
        StringBuilder lines = new StringBuilder();
        try {
            lines.append(new String(Files.readAllBytes(Paths.get("/etc/hosts")), StandardCharsets.UTF_8)).append('\n');
        } catch (IOException e) {
            lines.append("127.0.0.1 localhost\n");
        }
        for (String prefix : PREFIXES) {
            lines.append("127.0.0.1 ").append(prefix).append('.').append(serverName).append('\n');
        }
        lines.append("127.0.0.1 ").append(serverName).append('\n');
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            Files.write(file, lines.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write host file " + file, e);
        }
        return file;
    }
}
