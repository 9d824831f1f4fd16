/*
 * Counts non-blank lines in .java, .xml, .js and .css files under one fixed folder and logs the
 * total and the number of files that failed to read. main checks that the folder exists, then
 * traversalReadLineNumber walks directories recursively and hands each file to readCountFromFile,
 * which adds one for each line that is not whitespace-only.
 */
package cn.com.solvovex.unicornaged.test;

import cn.com.solvovex.unicornaged.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CodeLineCounter {


    private static String TAG = "CodeLineCounter";
    /**
     * Static and never reset, so a second run in the same JVM adds to the earlier count.
     */
    private static int failedFileCount;

    private static final String FILE_XML = ".xml";
    private static final String FILE_JS = ".js";
    private static final String Folder = "G:\\AndroidWorkSpace\\unicorn_aged\\app\\src\\main\\java\\cn\\com\\solvovex\\nurse\\base";
    private static final String FILE_JAVA = ".java";
    private static final String FILE_CSS = ".css";


    public static void main(String[] args) {
        File project = new File(Folder);
        if (!project.exists()) {
            LogUtils.D(TAG, "Incorrect Code Folder!");
            return;
        }
        int totalCodeLineCount = traversalReadLineNumber(project);
        LogUtils.d("Total Code Line for folder : " + project.getName() + " is : " + totalCodeLineCount
                + "\ntotal failed Files : " + failedFileCount);

    }

    public static int traversalReadLineNumber(File projectDir) {
        // A single file passed directly is counted as well, so the walk works on a file or a
        // directory.
        if (projectDir.isFile()) {
            return readCountFromFile(projectDir);
        }
        // directory is passed
        File[] files = projectDir.listFiles();
        int count = 0;
        // listFiles() returns null for unreadable directories
        if (files == null) {
            return count;
        }
        for (File file : files) {
            count += traversalReadLineNumber(file);
        }
        return count;
    }

    private static int readCountFromFile(File file) {
        int total = 0;
        // The suffix match is case-sensitive, so a file named A.JAVA is skipped and adds 0.
        if (file.getName().endsWith(FILE_JAVA) || file.getName().endsWith(FILE_XML)
                || file.getName().endsWith(FILE_JS) || file.getName().endsWith(FILE_CSS)) {
            BufferedReader reader;
            try {
                reader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Example: the lines "int a;", "   " and "}" give 2, since the middle line
                    // trims to empty.
                    if (!line.trim().isEmpty()) {
                        total += 1;
                    }
                }
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // An unopenable file adds 0 to the total but raises the failure count by one.
                failedFileCount++;
            } catch (IOException e) {
                e.printStackTrace();
                // A read error partway through still returns the lines counted so far, so a
                // partial count enters the total.
                failedFileCount++;
            }
        }
        return total;
    }


}
