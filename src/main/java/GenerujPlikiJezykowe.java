/*
 * Builds a semicolon-separated translation table from the string resources under
 * tabletApp/src/main/res. Each subfolder's strings files feed the shared static key list, and
 * every folder whose name has a dash also fills a text map under the language taken from that
 * name. Once all folders are read, main writes a header row and one row per key, passing each cell
 * through csvCell. It saves the table as translations.csv in the working directory and prints it
 * to the console.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the strings from the strings files in the "tabletApp/src/main/res" folders into one
 * "translations.csv" table with one column per language.
 */
public class GenerujPlikiJezykowe {

    /**
     * Maps each language code to its string names and texts; filled while reading and read once
     * per language column.
     */
    static Map<String, Map<String, String>> mapLangKeyValue = new HashMap<>();
    /**
     * Distinct row keys in first-seen order, holding string names, comment keys such as "-- Menu
     * --" and the "" made by other lines.
     */
    static List<String> keys = new ArrayList<>();


    /**
     * A cell holding ';' or '"' is put in double quotes with inner quotes doubled, so it stays one
     * cell; GenerujXmlZCsv reads that form back.
     */
    static String csvCell(String text) {
        // For example a;b becomes "a;b" and say "hi" becomes "say ""hi"""; text with neither
        // character is returned unchanged.
        return text.contains(";") || text.contains("\"") ? "\"" + text.replace("\"", "\"\"") + "\"" : text;
    }

    public static void main(String[] args) throws Exception {

        // The path is relative, so the program must be started from the folder that holds
        // tabletApp.
        File folderWypelnijTlumaczeniaDir = new File("tabletApp/src/main/res");
        System.out.println(folderWypelnijTlumaczeniaDir.getAbsolutePath());
        for (File languageDir : folderWypelnijTlumaczeniaDir.listFiles()) {
            if (languageDir.isDirectory()) {
                for (File stringFile : languageDir.listFiles()) {
                    // Any file whose name contains "strings" is read, except names starting with a
                    // dot.
                    if (stringFile.getName().contains("strings") && !stringFile.getName().startsWith(".")) {
                        // The default folder only adds keys; having no dash in its name, it gets
                        // no language column.
                        if (languageDir.getName().equals("values")) {
                            FileReader fr = new FileReader(stringFile);
                            BufferedReader br = new BufferedReader(fr);
                            String line;
                            while ((line = br.readLine()) != null) {
                                String key;
                                if (line.contains("<string ")) {
                                    // The name is the first quoted part: <string
                                    // name="ok">OK</string> splits on '"' into ["<string name=",
                                    // "ok", ">OK</string>"], so index 1 is "ok".
                                    key = line.split("\"")[1];
                                } else if (line.contains("--")) {
                                    // A comment line <!-- Menu --> becomes the key "-- Menu --",
                                    // which the row writer treats as a comment by its dashes.
                                    key = line.replace("<!", "").replace(">", "").trim();
                                } else {
                                    // Every other line maps to "", which enters the list once and
                                    // is skipped when rows are written.
                                    key = "";
                                }
                                if (!keys.contains(key)) {
                                    keys.add(key);
                                }
                            }
                            br.close();
                            fr.close();
                        }
                        if (languageDir.getName().contains("-")) {
                            FileReader fr = new FileReader(stringFile);
                            BufferedReader br = new BufferedReader(fr);
                            // Only the second dash segment counts, so values-pt-rBR gives "pt" and
                            // shares a map with values-pt.
                            String languageName = languageDir.getName().split("-")[1];//nazwa jezyka czyli np. fr, pl
                            Map<String, String> mapWithTranslation = mapLangKeyValue.get(languageName);
                            if (mapWithTranslation == null) {
                                mapWithTranslation = new HashMap<>();
                            }
                            // Putting the map back registers a new one; an existing one is reused,
                            // so several strings files of one language merge, a later text for the
                            // same name replacing the earlier.
                            mapLangKeyValue.put(languageName, mapWithTranslation);
                            String line;
                            while ((line = br.readLine()) != null) {
                                String key;
                                if (line.contains("<string ")) {
                                    String[] nameToValueTab = line.split("\"");
                                    key = nameToValueTab[1];
                                    // The trimmed line split on '<' and '>' into at most 3 parts
                                    // gives ["", string name="ok", OK</string>]; cutting from
                                    // "</string>" leaves the text, inner tags such as <b> kept.
                                    mapWithTranslation.put(key, line.trim().split("[\\>\\<]", 3)[2].replaceFirst("</string>.*", ""));
                                } else if (line.contains("--")) {
                                    key = line.replace("<!", "").replace(">", "").trim();
                                } else {
                                    key = "";
                                }
                                // Keys met only in translated folders still get rows.
                                if (!keys.contains(key)) {
                                    keys.add(key);
                                }
                            }
                            br.close();
                            fr.close();
                        }
                    }
                }
            }
        }

        StringBuilder all = new StringBuilder();
        all.append("Nazwa;");//na początku w pliku podaj nagłówki, w pierwszej kolumnie zawsze jest "Nazwa"
        // The key set is copied once so the header and every row list languages in the same order,
        // since HashMap gives no fixed order.
        List<String> languages = new ArrayList<>(mapLangKeyValue.keySet());

        for (String language : languages) {
            all.append(language).append(";");
        }
        all.append("\n");

        for (String key : keys) {

            // Keys of one character are dropped as well as empty ones.
            if (key.length() < 2) {//omijam puste wiersze
                continue;
            }
            all.append(csvCell(key)).append(";");
            for (String language : languages) {
                // The inner map is never null here because the languages come from this map's
                // keys.
                String value = mapLangKeyValue.get(language).get(key);

                if (value == null) {
                    // Real keys without text get the BRAK! marker so that missing translations
                    // stand out in the table.
                    if (key.contains("--")){ //jęsli klucz zawiera znaki --, uznaje go za komentarz
                        value = "";
                    } else {
                        value = "BRAK!";
                    }
                }
                // Every cell, the last one included, ends with ';', matching the header.
                all.append(csvCell(value)).append(";");
            }
            all.append("\n");
        }
        //zapisuje wszsytkie tlumaczenia do jednego pliku
        FileWriter fileWriter = new FileWriter(new File("translations.csv"));
        // FileWriter uses the platform default charset and replaces any earlier translations.csv.
        fileWriter.write(all.toString());
        fileWriter.close();

        System.out.println(all.toString());
    }

}
