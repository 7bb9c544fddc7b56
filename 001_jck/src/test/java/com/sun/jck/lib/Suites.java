package com.sun.jck.lib;

import com.sun.interview.Interview;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

/**
 * Test suites made on disk, and JT Harness run on them as users run it: its batch Main in a
 * JVM of its own.
 */
final class Suites {
    private Suites() {
    }

    static String path(Class<?> c) {
        try {
            return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** JT Harness and the plug-in: the class path of a batch run. */
    static final String CLASS_PATH = path(Interview.class) + File.pathSeparator + path(JCKTestSuite.class);

    static File write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    static void copy(File from, File to) throws IOException {
        Path src = from.toPath();
        try (Stream<Path> paths = Files.walk(src)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path dest = to.toPath().resolve(src.relativize(p).toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(dest);
                else
                    Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Compile the sources against JT Harness into classDir. */
    static void compile(File classDir, File... sources) {
        List<String> args = new ArrayList<>(Arrays.asList("-d", classDir.getPath(), "-cp", CLASS_PATH));
        for (File s : sources)
            args.add(s.getPath());
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0)
            throw new IllegalStateException("cannot compile " + args);
    }

    /** A test description as an HTML table: name/value pairs. */
    static String testDescription(String... entries) {
        StringBuilder sb = new StringBuilder("<table border=1 class=TestDescription>\n");
        for (int i = 0; i < entries.length; i += 2)
            sb.append("<tr><td>").append(entries[i]).append("</td><td>").append(entries[i + 1]).append("</td></tr>\n");
        return sb.append("</table>\n").toString();
    }

    /** Run the harness's batch Main with these arguments in dir; its output. */
    static String batch(File dir, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.awt.headless=true", "-cp", CLASS_PATH, "com.sun.javatest.tool.Main", "-batch"));
        cmd.addAll(Arrays.asList(args));
        File out = new File(dir, "batch.out");
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
        if (!p.waitFor(300, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new IllegalStateException("harness timed out: " + read(out));
        }
        return read(out);
    }

    /** The text of a test's result file in the work directory. */
    static String jtr(File workDir, String test) throws IOException {
        return read(new File(workDir, test + ".jtr"));
    }

    /** The final status of a test, as its result file gives it. */
    static String result(File workDir, String test) throws IOException {
        for (String line : jtr(workDir, test).split("\n"))
            if (line.startsWith("test result: "))
                return line.substring("test result: ".length());
        return null;
    }
}
