import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the Compose resources string files from the texts in this folder (run by the pom).
 *
 * Each {@code <package>.txt} holds one item a line, {@code key = text} (everything after the first
 * " = " is the text, spaces included); {@code key[] = text} adds one element to a string array.
 * The output is {@code <out>/composeResources/<package>/values/strings.commonMain.cvr}: "version:0",
 * then one line per item, {@code string|key|base64} or {@code string-array|key|base64,base64,...},
 * sorted by the whole line, as the generated accessors expect.
 */
public class BuildCvr {
    public static void main(String[] args) throws IOException {
        Path src = Path.of(args[0]);
        Path out = Path.of(args[1], "composeResources");
        try (var files = Files.list(src)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".txt")).sorted().toList()) {
                String pkg = file.getFileName().toString().replaceFirst("\\.txt$", "");
                Path cvr = out.resolve(pkg).resolve("values").resolve("strings.commonMain.cvr");
                Files.createDirectories(cvr.getParent());
                Files.writeString(cvr, cvr(Files.readAllLines(file, StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
            }
        }
    }

    static String cvr(List<String> source) {
        Map<String, String> strings = new LinkedHashMap<>();
        Map<String, List<String>> arrays = new LinkedHashMap<>();
        for (String line : source) {
            if (line.isEmpty()) continue;
            int eq = line.indexOf(" = ");
            if (eq < 0) throw new IllegalArgumentException("no \" = \" in: " + line);
            String key = line.substring(0, eq);
            String text = base64(line.substring(eq + 3));
            if (key.endsWith("[]")) {
                arrays.computeIfAbsent(key.substring(0, key.length() - 2), k -> new ArrayList<>()).add(text);
            } else if (strings.put(key, text) != null) {
                throw new IllegalArgumentException("duplicate key: " + key);
            }
        }
        List<String> lines = new ArrayList<>();
        strings.forEach((key, text) -> lines.add("string|" + key + "|" + text));
        arrays.forEach((key, texts) -> lines.add("string-array|" + key + "|" + String.join(",", texts)));
        lines.sort(null);
        StringBuilder cvr = new StringBuilder("version:0\n");
        for (String line : lines) cvr.append(line).append('\n');
        return cvr.toString();
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
