// Part of the stand-in for the portal API server, which can't be had here: a small
// multipart/form-data parser giving the fields and files of a request body by name.
package stubs.portal;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Multipart {

    public static class Part {
        public String name;
        // Null for a plain field.
        public String fileName;
        public String contentType;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public static List<Part> parse(byte[] body, String contentType) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            return parts;
        }
        pos += first.length;
        // Each part starts after a delimiter; "--" right after one ends the body.
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int dataStart = indexOf(body, headersEnd, pos);
            int dataEnd = dataStart < 0 ? -1 : indexOf(body, delimiter, dataStart + 4);
            if (dataEnd < 0) {
                break;
            }
            Part part = new Part();
            for (String line : new String(body, pos, dataStart - pos, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                } else if (lower.startsWith("content-disposition:")) {
                    for (String item : line.substring(20).split(";")) {
                        String[] pair = item.trim().split("=", 2);
                        if (pair.length == 2 && pair[0].equalsIgnoreCase("name")) {
                            part.name = pair[1].replace("\"", "");
                        } else if (pair.length == 2 && pair[0].equalsIgnoreCase("filename")) {
                            part.fileName = pair[1].replace("\"", "");
                        }
                    }
                }
            }
            part.data = Arrays.copyOfRange(body, dataStart + 4, dataEnd);
            parts.add(part);
            pos = dataEnd + delimiter.length;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
