/*
 * Part of the stand-in for the app's outside servers (see BackendServer): the document server the
 * share-PDF screen downloads a standard from (http://<document host>/upload/document/...pdf, plain
 * HTTP on port 80, see startDocuments), which cannot be had. For any .pdf under upload/document/ it
 * makes a small valid one-page PDF that names the document asked for.
 */
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class DocumentEndpoints {

    private final Endpoints endpoints;

    DocumentEndpoints(Endpoints endpoints) {
        this.endpoints = endpoints;
    }

    void register() {
        endpoints.mall.put("upload/document/", (req, a) -> {
            if (!req.api.endsWith(".pdf")) {
                return null;
            }
            Reply r = Reply.ok();
            r.raw = pdf(req.api.substring(req.api.lastIndexOf('/') + 1));
            r.contentType = "application/pdf";
            return r;
        });
    }

    /** A one-page PDF 1.4 whose page shows the text (ASCII), with a correct cross-reference table. */
    static byte[] pdf(String text) {
        String shown = text.replaceAll("[^A-Za-z0-9 ._-]", "");
        String content = "BT /F1 18 Tf 72 720 Td (" + shown + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                    + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder sb = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) {
            sb.append(String.format("%010d 00000 n \n", off));
        }
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(out, sb.toString());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }
}
