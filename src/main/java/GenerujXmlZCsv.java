/*
 * Turns translations.csv back into Android string resources. The header row fixes the language
 * list and opens one XML buffer per language, and each later row adds a string element, or an XML
 * comment for keys starting with "--", to every buffer. After the whole file is read, each buffer
 * is closed with </resources> and written to res/values-<language>/strings.xml. Any exception is
 * printed and ends the run.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenerujXmlZCsv {

    public static void main(String[] args) throws Exception {
        try {
            FileReader fr = new FileReader("/home/developer/workspace/app/translations.csv");
            BufferedReader br = new BufferedReader(fr);

            String line;
            List<String> languages = new ArrayList<>();
            Map<String, StringBuilder> wszystkiePliki = new HashMap<>();
            System.out.println("AAA");
            boolean pierwszy = true;
            while ((line = br.readLine()) != null) {
                System.out.println("Linia " + line);
                if (pierwszy){
                    // pierwsza kolumna naglowka to nazwa klucza, kolejne to jezyki
                    int kolumna = 0;
                    // Header "Nazwa;fr;pl;" gives languages [fr, pl]: column 0 is skipped and
                    // blank cells are ignored.
                    for (String s : line.split(";")) {
                        if (kolumna++ != 0 && s.trim().length() !=0){
                            languages.add(s);
                        }
                    }
                    pierwszy = false;

                    for (String lang :languages){
                        wszystkiePliki.put(lang, new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                                "<resources>"));
                    }
                } else {
                    // -1 keeps trailing empty cells, so an empty text in the last column
                    // ("key;text;;") is read as "" instead of being dropped. A ';' followed by an
                    // odd number of quotes lies inside a quoted cell ("a;""b""") and splits nothing.
                    String tab[] = line.split(";(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);
                    for (int c = 0; c < tab.length; c++) {
                        if (tab[c].startsWith("\"")) {
                            // A quoted cell loses its outer quotes and its doubled quotes are
                            // undone, so "a;""b""" gives a;"b".
                            tab[c] = tab[c].substring(1, tab[c].length() - 1).replace("\"\"", "\"");
                        }
                    }
                    String key = tab[0];
                    for (int i = 0; i < languages.size(); i++) {
                        StringBuilder sb = wszystkiePliki.get(languages.get(i));
                        // Key "-- Menu --" is written as <!-- Menu --> after two line breaks.
                        if (key.startsWith("--")){
                            sb.append("\n\n<!").append(key).append(">");
                        } else {
                            // Cell i + 1 belongs to language i because column 0 holds the key, so
                            // a row needs at least as many cells as the header. Text goes in
                            // unchanged, so inner tags stay tags.
                            sb.append("\n<string name=\"").append(key).append("\">").append(tab[i + 1]).append("</string>");
                        }

                    }
                }

            }
            br.close();
            fr.close();
            for (String language : wszystkiePliki.keySet()) {
                System.out.println("Jezyk: " + language);
                StringBuilder sb = wszystkiePliki.get(language);
                sb.append("\n" + "</resources>");
                System.out.println(sb.toString());
                // The code is lowercased, so PL writes to res/values-pl; this relative folder must
                // exist for FileWriter to open the file.
                File file = new File("res/values-" + language.toLowerCase() + "/strings.xml");

                FileWriter fw = new FileWriter(file);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(sb.toString());
                bw.close();
                fw.close();
            }

        } catch (Exception e){
            // Files written before a failure stay on disk.
            e.printStackTrace();
        }

    }

}
