import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: runs code with standard output and standard error captured, and returns the two
 * texts with line separators as "\n".
 */
class Console {
    static String[] run(Runnable code) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(outBytes, true, "UTF-8"));
            System.setErr(new PrintStream(errBytes, true, "UTF-8"));
            code.run();
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        String nl = System.lineSeparator();
        return new String[] {
            new String(outBytes.toByteArray(), StandardCharsets.UTF_8).replace(nl, "\n"),
            new String(errBytes.toByteArray(), StandardCharsets.UTF_8).replace(nl, "\n") };
    }
}
