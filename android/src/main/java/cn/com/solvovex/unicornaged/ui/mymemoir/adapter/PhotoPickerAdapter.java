package cn.com.solvovex.unicornaged.ui.mymemoir.adapter;

/** SKELETON */
public class PhotoPickerAdapter {
}
