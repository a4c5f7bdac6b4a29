/*
 * Checks three language-file tools by running each through its main in a separate JVM, with a temp
 * folder as the working folder. The first two turn a res tree of strings.xml files into a
 * semicolon CSV with one column per language, in UTF-8 and in windows-1250; the result is compared
 * as a set of cells, so column and row order do not matter. The third reads a CSV from a fixed
 * absolute path and writes strings.xml into each existing values folder. That test moves any
 * existing CSV aside beforehand and puts it back afterwards, along with removing any folders it
 * created.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** T1-T3: each tool runs through its own main in a child JVM whose working folder is a temp folder. */
public class GenerujPlikiJezykoweTest {

    /**
     * Gives each test a fresh root, which serves as the child JVM's working folder.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The classpath is the location the tool's class was loaded from; UTF-8 is forced so the
     * output bytes do not depend on the platform default, and the combined output is kept in
     * out.log, which becomes the assertion message when the exit code is not 0.
     */
    private void run(Class<?> tool, File dir) throws Exception {
        String classes = Paths.get(tool.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
        File log = new File(dir, "out.log");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
                "-cp", classes, tool.getName()).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
        int exit = p.waitFor();
        assertEquals(Files.readString(log.toPath()), 0, exit);
    }

    private static void write(File dir, String path, String text) throws Exception {
        Path f = dir.toPath().resolve(path);
        // Creates any missing parent folders, so callers can write into any depth of the res tree.
        Files.createDirectories(f.getParent());
        Files.writeString(f, text);
    }

    /** Runs T1 or T2 on a res tree and returns each cell as "key|lang=text", whatever the column order. */
    private Set<String> csvCells(Class<?> tool, Charset cs) throws Exception {
        // Only values-pl and values-de become columns: the default values folder's "OK" and "Bye"
        // appear in no expected cell.
        File dir = tmp.getRoot();
        String res = "tabletApp/src/main/res/";
        write(dir, res + "values/strings.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
                + "    <!-- Main; strings -->\n    <string name=\"ok\">OK</string>\n    <string name=\"bye\">Bye</string>\n</resources>\n");
        write(dir, res + "values-pl/strings.xml", "<resources>\n    <!-- Main; strings -->\n"
                + "    <string name=\"ok\">Dobrze</string>\n    <string name=\"onlyPl\">Żółć</string>\n</resources>\n");
        write(dir, res + "values-pl/more_strings.xml", "<resources>\n    <string name=\"bye\">Pa <b>pa</b></string>\n</resources>\n");
        write(dir, res + "values-de/strings.xml", "<resources>\n    <string name=\"ok\">Gut; \\\"sehr\\\"</string>\n"
                + "    <string-array name=\"days\">\n        <item>Mo</item>\n    </string-array>\n</resources>\n");
        run(tool, dir);
        // The rows are the header, the comment row, ok, bye and onlyPl, which gives the 5 asserted
        // below.
        String[] rows = new String(Files.readAllBytes(dir.toPath().resolve("translations.csv")), cs).split("\n");
        String[] head = rows[0].split(";");
        assertEquals("Nazwa", head[0]);
        Set<String> cells = new TreeSet<>();
        for (int r = 1; r < rows.length; r++) {
            // The lookahead splits only where an even number of quotes follows, which means
            // outside a quoted field; the -1 keeps trailing empty fields.
            String[] c = rows[r].split(";(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1); // no split inside "..."
            // The header split drops its trailing empty field while the data split keeps it:
            // "Nazwa;pl;de;" gives 3 parts, and "ok;Dobrze;...;" gives 4.
            assertEquals(rows[r], head.length + 1, c.length);
            // The loop starts at 1 to skip the name column; each header name pairs with the cell
            // in the same position.
            for (int i = 1; i < head.length; i++) cells.add(c[0] + "|" + head[i] + "=" + c[i]);
        }
        assertEquals(5, rows.length);
        return cells;
    }

    /**
     * The expected cells cover several cases. A comment row has empty cells, and a key missing in
     * a language reads BRAK!. A value containing ";" is quoted with its inner quotes doubled while
     * the backslashes are kept. Markup such as <b> is kept, "bye" comes from more_strings.xml, and
     * the "days" string-array is not exported.
     */
    private static final Set<String> EXPECTED = new TreeSet<>(Set.of("\"-- Main; strings --\"|pl=",
            "\"-- Main; strings --\"|de=", "ok|pl=Dobrze", "ok|de=\"Gut; \\\"\"sehr\\\"\"\"", "bye|pl=Pa <b>pa</b>",
            "bye|de=BRAK!", "onlyPl|pl=Żółć", "onlyPl|de=BRAK!"));

    @Test
    public void t1WritesOneColumnPerLanguage() throws Exception {
        assertEquals(EXPECTED, csvCells(GenerujPlikiJezykowe.class, StandardCharsets.UTF_8));
    }

    /**
     * Reading the file as windows-1250 yields the same set only if the tool encoded it that way.
     */
    @Test
    public void t2WritesTheSameTableInWindows1250() throws Exception {
        // "Żółć" only reads back when the file holds its windows-1250 bytes
        assertEquals(EXPECTED, csvCells(GenerujPlikiJezykoweCP1250.class, Charset.forName("windows-1250")));
    }

    @Test
    public void t3WritesStringsPerLanguageWithComments() throws Exception {
        // The tool reads this fixed path, not the working folder, so the test must create it and
        // afterwards restore whatever was there.
        Path csv = Paths.get("/home/developer/workspace/app/translations.csv");
        Path backup = csv.resolveSibling("translations.csv.test-backup");
        Path made = null;
        // Keeps the topmost missing ancestor, so the cleanup removes only folders this test
        // created.
        for (Path p = csv.getParent(); !Files.exists(p); p = p.getParent()) made = p;
        Files.createDirectories(csv.getParent());
        boolean had = Files.exists(csv);
        if (had) Files.move(csv, backup, StandardCopyOption.REPLACE_EXISTING);
        try {
            // The header spells DE in upper case, yet the tool writes to values-de. "Dobrze;
            // ""tak""" is unquoted to Dobrze; "tak". The row "empty" has an empty de cell, which
            // gives an empty element.
            Files.writeString(csv, "Nazwa;pl;DE;\n\"-- Main; strings --\";;;\nok;\"Dobrze; \"\"tak\"\"\";Gut;\nempty;Żółć;;\n");
            File dir = tmp.getRoot();
            // Output goes only into folders that already exist, so both are made first.
            new File(dir, "res/values-pl").mkdirs();
            new File(dir, "res/values-de").mkdirs();
            run(GenerujXmlZCsv.class, dir);
            // Both files share this prefix: the comment row becomes an XML comment preceded by a
            // blank line.
            String head = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n\n<!-- Main; strings -->\n<string name=\"ok\">";
            assertEquals(head + "Dobrze; \"tak\"</string>\n<string name=\"empty\">Żółć</string>\n</resources>",
                    Files.readString(dir.toPath().resolve("res/values-pl/strings.xml")));
            assertEquals(head + "Gut</string>\n<string name=\"empty\"></string>\n</resources>",
                    Files.readString(dir.toPath().resolve("res/values-de/strings.xml")));
        } finally {
            Files.deleteIfExists(csv);
            if (had) Files.move(backup, csv);
            // Deletes from the CSV's folder upward while still inside the first folder this test
            // created, deepest first, so each folder is empty when it is deleted.
            for (Path p = csv.getParent(); made != null && p.startsWith(made); p = p.getParent()) Files.delete(p);
        }
    }
}
