package com.quavirex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Every resource that aapt packages keeps the id that the committed R.java gives it. */
public class ResourceIdsPinnedTest {

    @Test
    public void aaptAgreesWithTheCommittedR() throws Exception {
        Path generated = Paths.get("target/res/gen/com/quavirex/android/R.java");
        String[] classes = new String(Files.readAllBytes(generated), "UTF-8").split("public static final class ");
        int compared = 0;
        for (int i = 1; i < classes.length; i++) {
            String type = classes[i].substring(0, classes[i].indexOf(' '));
            Matcher m = Pattern.compile("public static final int (\\w+)=(0x[0-9a-f]+);").matcher(classes[i]);
            while (m.find()) {
                int committed = Class.forName("com.quavirex.android.R$" + type).getField(m.group(1)).getInt(null);
                assertEquals(type + "." + m.group(1), (int) Long.parseLong(m.group(2).substring(2), 16), committed);
                compared++;
            }
        }
        assertTrue(compared > 150);
    }
}
