package com.ixdara.digitalplanet.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

/**
 * Runs stubs/PlanetStub.java as a process, once per JVM (the log path is kept in a system property,
 * so test class loaders share it), and reads the codes it prints. The stub stops when the JVM exits.
 */
public final class StubServer {

    private static final String LOG = "planet.stub.log";

    public static synchronized void start() throws Exception {
        if (System.getProperty(LOG) != null) return;
        Path root = Path.of("").toAbsolutePath();
        while (!Files.exists(root.resolve("stubs/PlanetStub.java"))) root = root.getParent();
        Path log = Files.createTempFile("planet-stub", ".log");
        log.toFile().deleteOnExit();
        Process stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "stubs/PlanetStub.java")
                .directory(root.toFile()).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
        for (long end = System.currentTimeMillis() + 60_000; lastLine(log, "PlanetStub listening") == null; Thread.sleep(100)) {
            if (!stub.isAlive() || System.currentTimeMillis() > end) {
                stub.destroy();
                throw new IllegalStateException("stub did not start:\n" + Files.readString(log));
            }
        }
        System.setProperty(LOG, log.toString());
    }

    /** The newest code printed for id (an e-mail, or a phone number as the app sent it), waiting up to 10 s for one. */
    public static String lastCode(String id) throws Exception {
        Path log = Path.of(System.getProperty(LOG));
        for (long end = System.currentTimeMillis() + 10_000; ; Thread.sleep(100)) {
            String line = lastLine(log, "CODE " + id + " ");
            if (line != null) return line.substring(line.lastIndexOf(' ') + 1);
            if (System.currentTimeMillis() > end) throw new AssertionError("no code printed for " + id);
        }
    }

    /** Idles the main looper until the network reply has produced a value. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(50);
        }
        throw new AssertionError("no reply");
    }

    private static String lastLine(Path log, String prefix) throws Exception {
        List<String> lines = Files.readAllLines(log);
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith(prefix)) return lines.get(i);
        }
        return null;
    }
}
