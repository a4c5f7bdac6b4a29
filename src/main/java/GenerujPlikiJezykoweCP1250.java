/*
 * Produces the same translations.csv table as GenerujPlikiJezykowe, reusing its csvCell for
 * quoting, but encodes the text as windows-1250 bytes and prints nothing. Strings files are read
 * with the platform default charset; the default values folder supplies row keys, and each dashed
 * folder supplies a language column filled from its string elements. The shared static key list
 * and language map are complete before any output is built.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the strings from the strings files in the "tabletApp/src/main/res" folders into one
 * "translations.csv" table with one column per language, written in windows-1250.
 */
public class GenerujPlikiJezykoweCP1250 {

    /**
     * Per language, string name to text; languages come from folder names.
     */
    static Map<String, Map<String, String>> mapLangKeyValue = new HashMap<>();
    /**
     * Row keys in discovery order with duplicates dropped, including comment keys and the empty
     * key.
     */
    static List<String> keys = new ArrayList<>();


    public static void main(String[] args) throws Exception {

        // Resolved against the working directory, which must hold tabletApp.
        File folderWypelnijTlumaczeniaDir = new File("tabletApp/src/main/res");
        for (File languageDir : folderWypelnijTlumaczeniaDir.listFiles()) {
            if (languageDir.isDirectory()) {
                for (File stringFile : languageDir.listFiles()) {
                    // Hidden files, whose names start with a dot, are passed over.
                    if (stringFile.getName().contains("strings") && !stringFile.getName().startsWith(".")) {
                        if (languageDir.getName().equals("values")) {
                            FileReader fr = new FileReader(stringFile);
                            BufferedReader br = new BufferedReader(fr);
                            String line;
                            while ((line = br.readLine()) != null) {
                                String key;
                                if (line.contains("<string ")) {
                                    // Taken from the first pair of double quotes, so name must be
                                    // the first quoted attribute on the line.
                                    key = line.split("\"")[1];
                                } else if (line.contains("--")) {
                                    // Removing "<!" and ">" turns <!-- Notes --> into "-- Notes
                                    // --".
                                    key = line.replace("<!", "").replace(">", "").trim();
                                } else {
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
                            // For values-de the code is "de"; a region suffix after a second dash
                            // is dropped.
                            String languageName = languageDir.getName().split("-")[1];//nazwa jezyka czyli np. fr, pl
                            Map<String, String> mapWithTranslation = mapLangKeyValue.get(languageName);
                            if (mapWithTranslation == null) {
                                mapWithTranslation = new HashMap<>();
                            }
                            // The same map object is put back for every strings file of a
                            // language, so their texts accumulate.
                            mapLangKeyValue.put(languageName, mapWithTranslation);
                            String line;
                            while ((line = br.readLine()) != null) {
                                String key;
                                if (line.contains("<string ")) {
                                    String[] nameToValueTab = line.split("\"");
                                    key = nameToValueTab[1];
                                    // Splitting on '<' and '>' into at most 3 parts yields ["",
                                    // string name="ok", OK</string>]; without "</string>" index 2
                                    // holds the text, inner tags such as <b> included.
                                    mapWithTranslation.put(key, line.trim().split("[\\>\\<]", 3)[2].replaceFirst("</string>.*", ""));
                                } else if (line.contains("--")) {
                                    key = line.replace("<!", "").replace(">", "").trim();
                                } else {
                                    key = "";
                                }
                                if (!keys.contains(key)) {
                                    // A name present only in a translation still becomes a row.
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
        // One fixed list keeps the header columns and the cells of every row aligned.
        List<String> languages = new ArrayList<>(mapLangKeyValue.keySet());

        for (String language : languages) {
            all.append(language).append(";");
        }
        all.append("\n");

        for (String key : keys) {

            // This is how the empty key made from plain lines never gives a row.
            if (key.length() < 2) {//omijam puste wiersze
                continue;
            }
            all.append(GenerujPlikiJezykowe.csvCell(key)).append(";");
            for (String language : languages) {
                // Always found, since each language in the list is a key of the map.
                String value = mapLangKeyValue.get(language).get(key);

                if (value == null) {
                    if (key.contains("--")){ //jęsli klucz zawiera znaki --, uznaje go za komentarz
                        value = "";
                    } else {
                        // This marker fills the cell of a language that lacks this name.
                        value = "BRAK!";
                    }
                }
                // Values are quoted too, so text holding ';' stays one cell.
                all.append(GenerujPlikiJezykowe.csvCell(value)).append(";");
            }
            all.append("\n");
        }
        //zapisuje wszsytkie tlumaczenia do jednego pliku
        FileOutputStream outputStream = new FileOutputStream(new File("translations.csv"));
        // Only this encoding step differs from GenerujPlikiJezykowe, which writes through
        // FileWriter in the default charset; any earlier translations.csv is replaced.
        outputStream.write(all.toString().getBytes("windows-1250"));
        outputStream.close();

    }

}
