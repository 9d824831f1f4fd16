package cn.com.solvovex.unicornaged.utils.file;

/** SKELETON */
public class FileStaticUtils {
}
