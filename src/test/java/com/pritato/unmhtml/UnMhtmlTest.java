/*
 * Exercises the command-line path end to end, plus the rejection of an empty archive. The first
 * test writes a two-part archive, an HTML page linking to a base64 PNG, and runs ConsoleMain.main
 * on it. It reads the captured output as the root page's path.
 */
package com.pritato.unmhtml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class UnMhtmlTest {

    @Test
    public void consoleMainPrintsRootPageLinkingToDecodedImage() throws Exception {
        File mht = new File(Files.createTempDirectory("test").toFile(), "a.mht");
        Files.write(mht.toPath(), ("Content-Type: multipart/related; boundary=b\r\n\r\n--b\r\n"
                + "Content-Type: text/html\r\nContent-Location: http://x/a.html\r\n\r\n<img src=\"i.png\">\r\n--b\r\n"
                + "Content-Type: image/png\r\nContent-Transfer-Encoding: base64\r\nContent-Location: http://x/i.png\r\n"
                + "\r\nAAEC\r\n--b--\r\n").getBytes());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured here; the finally block restores System.out even if main throws.
        System.setOut(new PrintStream(printed));
        try {
            ConsoleMain.main(new String[] {mht.getPath()});
        } finally {
            System.setOut(out);
        }
        File root = new File(printed.toString().trim());
        // The link now names the image's local file, index 1 plus subtype png.
        assertEquals("<img src=\"1.png\">", new String(Files.readAllBytes(root.toPath())));
        // The image file must hold the decoded bytes, not the base64 text.
        assertArrayEquals(new byte[] {0, 1, 2}, Files.readAllBytes(new File(root.getParentFile(), "1.png").toPath()));
    }

    @Test(expected = InvalidMhtmlException.class)
    public void fileWithNoPartsIsInvalid() throws Exception {
        // createTempFile leaves a zero-byte file, which has no parts.
        File empty = File.createTempFile("empty", ".mht");
        UnMhtml.decode(empty, empty.getParentFile());
    }
}
