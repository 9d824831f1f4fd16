/*
 * Edits the archive images for one continuous-service category, named by the title extra, of an
 * employee record passed in as data. parseData decodes the record's dsbm JSON, keeps the entries
 * whose category contains the title, and turns them into picker items shown in a three-column
 * grid. Photos picked later are compressed and appended to the grid, and on a background thread
 * they are also appended as beans to listDsbmData. listDsbmData is the shared state: deletes
 * remove from it by grid position, and the save button returns it as JSON with result code 888.
 * The adapter is switched with setIsAdded for users with permission 2, or when
 * RetireUtils.judgeSubmit rejects the two audit states.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.mymemoir.adapter.PhotoPickerAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.RetireUtils;
import cn.com.solvovex.unicornaged.ui.retiremanager.view.RetireGlideImageLoader;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.ImageUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.util.FileStaticUtils;
import com.lzy.imagepicker.util.ImageUtil;
import com.lzy.imagepicker.view.CropImageView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 连续工龄
 */
public class EditLxglImageActivity extends BaseActivity {

    PhotoPickerAdapter adapter;
    private ArrayList<ImageItem> selImageList;
    /**
     * Upper bound on the images in the grid; each picker launch only gets the remaining room.
     */
    private int maxImgCount = 99;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String title = "";
    @BindView(R.id.tv_right)
    TextView tvRight;
    ImagePicker imagePicker = ImagePicker.getInstance();
    @BindView(R.id.iv_photo_add)
    ImageView ivPhotoAdd;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    /**
     * listDsbm holds every entry decoded from the record; listDsbmData holds only this title's
     * entries plus newly picked ones, and it is what save returns.
     */
    List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean> listDsbm = new ArrayList<>();
    List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean> listDsbmData = new ArrayList<>();
    RetireManagerBean.OrgnInfoBean.EmpInfoBean dataInfo;
    private GsonBuilder builder;
    private Gson gson;
    /**
     * Prefix placed in front of a section id that does not start with http, to build the remote
     * image address.
     */
    private String urlHead = "";
    /**
     * Items that parseData builds for display; onActivityResult uses its own local list with the
     * same name.
     */
    ArrayList<ImageItem> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_lxgl_image);
        title = getIntent().getStringExtra("title");
        urlHead = getIntent().getStringExtra("urlHead");
        // initView reads dataInfo without a null check, so callers must pass the data extra.
        dataInfo = (RetireManagerBean.OrgnInfoBean.EmpInfoBean) getIntent().getSerializableExtra("data");
        // Binding precedes initView and parseData because both use the bound views; parseData also
        // needs the adapter and selImageList that initView creates.
        ButterKnife.bind(this);
        initView();
        parseData();
    }

    private void initView() {
        tvTitle.setText(title);
        tvRight.setText("保存");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result carries listDsbmData as JSON and a category label built from the
                // title.
                intent.putExtra("data", JSON.toJSONString(listDsbmData));
                intent.putExtra("categray", "连续工龄_" + title);
                setResult(888, intent);
                listDsbm.clear();
                finish();
            }
        });
        selImageList = new ArrayList<>();
        adapter = new PhotoPickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnDeleteListener(new PhotoPickerAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes by the same index as the grid, which relies on listDsbmData and the
                // adapter's list staying in the same order.
                listDsbmData.remove(position);
            }
        });
        adapter.setOnAddClickListener(new PhotoPickerAdapter.OnAddClickListener() {
            @Override
            public void onClick(View v, int position, List<ImageItem> mData) {
                // Position -1 is the add tile; any other position opens the preview-with-delete
                // screen for that image under request code 101.
                if (position != -1) {
                    Intent intent = new Intent(EditLxglImageActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent, 101);
                } else {
                    // Allows only the remaining slots; for example, with 4 images shown the limit
                    // becomes 99 - 4 = 95.
                    ImagePicker.getInstance().setSelectLimit(maxImgCount - adapter.getImages().size());
                    //打开选择,本次允许选择的数量
                    Intent intent = new Intent(EditLxglImageActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        });
        String yjdwshzt = dataInfo.getYjdwshzt();
        String txzgshzt = dataInfo.getTxzgshzt();

        //权限为2或当前状态不可提交时不能修改
        if ("2".equals(UserInfo.getYhqx()) || !RetireUtils.judgeSubmit(yjdwshzt, txzgshzt)) {
            adapter.setIsAdded();
        }
        // Three images per row.
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        rvImage.setHasFixedSize(true);
        rvImage.setAdapter(adapter);

        //图片选择器配置
        imagePicker.setImageLoader(new RetireGlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //是否裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        // This limit of 99 is replaced with the remaining room each time the picker is opened.
        imagePicker.setSelectLimit(99);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(1000);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(1000);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(100);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(100);//保存文件的高度。单位像素

        // Used while the grid is empty; it opens the picker with the whole remaining allowance.
        ivPhotoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                //打开选择,本次允许选择的数量
                Intent intent = new Intent(EditLxglImageActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, 100);
            }
        });
    }

    private void parseData() {
        builder = new GsonBuilder();
        gson = builder.create();
        // The TypeToken keeps the generic element type, so Gson builds DsbmBean objects rather
        // than maps.
        Type type = new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean>>() {
        }.getType();
        // A null result, as from a null or empty dsbm string, leaves listDsbm as the empty list it
        // started as.
        if (gson.fromJson(dataInfo.getDsbm(), type) != null) {

            listDsbm = gson.fromJson(dataInfo.getDsbm(), type);
        }
        if (listDsbm != null && listDsbm.size() > 0) {
            for (int i = 0; i < listDsbm.size(); i++) {
                // Substring match: a category that contains title anywhere counts; an entry
                // without a category is not this page's.
                if (listDsbm.get(i).getClcategory() != null && listDsbm.get(i).getClcategory().contains(title)) {
                    listDsbmData.add(listDsbm.get(i));
                }
            }
        }

        if (listDsbmData != null && listDsbmData.size() > 0) {
            for (int i = 0; i < listDsbmData.size(); i++) {
                ImageItem item = new ImageItem();
                // An entry with no section id is a local file, and its path is shown as is; an
                // entry with a section id is treated as remote.
                if ("".equals(listDsbmData.get(i).getSectionid()) || listDsbmData.get(i).getSectionid() == null) {
                    item.path = listDsbmData.get(i).getPath();
                } else {
                    String targetDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/unicorn_aged_photo";// 指定的文件夹
                    item.sectionid = listDsbmData.get(i).getSectionid();
                    // A blank category falls back to a fixed default, which is also written back
                    // into the bean so the save output carries it.
                    if ("".equals(listDsbmData.get(i).getClcategory()) || listDsbmData.get(i).getClcategory() == null) {
                        item.category = "其他有关档案材料";
                        listDsbmData.get(i).setClcategory("其他有关档案材料");
                    } else {
                        item.category = listDsbmData.get(i).getClcategory();
                    }
                    String imageUrl = "";
                    // Ids that already start with http are used as they are; others are joined to
                    // urlHead, so urlHead "X/" and id "a1" give "X/a1".
                    if (listDsbmData.get(i).getSectionid().startsWith("http")) {
                        imageUrl = listDsbmData.get(i).getSectionid();
                    } else {
                        imageUrl = urlHead + listDsbmData.get(i).getSectionid();
                    }
                    //将图片转成bitmap
                    BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.mipmap.jiantouyou);
                    Bitmap bitmap = bd.getBitmap();
                    //将bitmap存到本地
                    String whole_path = System.currentTimeMillis() + ".jpg";
                    String localPath = "";
                    try {
                        ImageUtils.saveFile(bitmap, whole_path);
                        localPath = ImageUtils.savaImage(bitmap, targetDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    item.path = imageUrl;
                    listDsbmData.get(i).setPath(localPath);
                }
                item.name = listDsbmData.get(i).getClname();
                // The type is chosen by substring: cltype containing jpeg gives image/jpeg,
                // containing png gives image/png, and anything else gives image/jpeg.
                if (listDsbmData.get(i).getCltype().contains("jpeg")) {
                    item.mimeType = "image/jpeg";
                } else if (listDsbmData.get(i).getCltype().contains("png")) {
                    item.mimeType = "image/png";
                } else {
                    item.mimeType = "image/jpeg";
                }
                // Only items whose category contains the title reach the grid.
                if (listDsbmData.get(i).getClcategory().contains(title)) {
                    images.add(item);
                }
            }
            selImageList.addAll(images);
        }
        // When any image is present, the add button is hidden and the grid shown; otherwise the
        // layout's initial visibility stands.
        if (selImageList.size() > 0) {
            ivPhotoAdd.setVisibility(View.GONE);
            rvImage.setVisibility(View.VISIBLE);
        }
        adapter.setImages(selImageList);
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    /**
     * No presenter is supplied, because this screen makes no network requests of its own.
     */
    @Override
    public IBasePresenter providePresenter() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with the picker's items result code and a payload is handled; any other
        // result, including one for request 101 from the preview screen, only reaches the
        // superclass.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 100) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null) {
                // Marks the record as changed before any image is processed.
                dataInfo.setChange(true);
                //压缩文件路径
                String dir = FileStaticUtils.getTempFileDir(this);
                for (int i = 0; i < images.size(); i++) {
                    String temp_path = "";
                    try {
                        // Each pick is compressed into the temp folder and its path replaced with
                        // the result; on an IOException that item's path becomes the empty string.
                        temp_path = ImageUtil.compressPictureWithSaveDir(images.get(i).path, 1000, 1000, 100, dir, this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    images.get(i).path = temp_path;
                }
                ArrayList<ImageItem> selImageListSingle = new ArrayList<>();
                // Both lists get the same ImageItem objects, so a change made to an item through
                // one list is seen through the other.
                selImageList.addAll(images);
                selImageListSingle.addAll(images);
                String type = dataInfo.getLtxlbmc();
                if (!"".equals(type) && type != null) {
                    dataInfo.getLtxlb();
                }
                if (selImageListSingle.size() > 0) {
                    // Setting the category through images also sets it on selImageListSingle's
                    // entries, since they are the same objects; it matches the label the save
                    // button reports.
                    for (int i = 0; i < images.size(); i++) {
                        images.get(i).category = "连续工龄_" + title;
                    }
                } else {
                    for (int i = 0; i < selImageListSingle.size(); i++) {
                        selImageListSingle.get(i).category = "连续工龄_" + title;
                    }
                }

                /**
                 * 新建一个线程，将选择的图片添加到list集合
                 */
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int size = selImageListSingle.size();
                        for (int i = 0; i < size; i++) {
                            RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean bean = new RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean();
                            bean.setPath(selImageListSingle.get(i).path);
                            bean.setClcategory(selImageListSingle.get(i).category);
                            bean.setClname(selImageListSingle.get(i).name);
                            bean.setCltype(selImageListSingle.get(i).mimeType);
                            bean.setSectionid("");
                            listDsbmData.add(bean);
                        }
                    }
                }).start();
            }
            // Runs for every handled picker result: it shows the grid once it holds any image,
            // then hands the list to the adapter.
            if (selImageList.size() > 0) {
                ivPhotoAdd.setVisibility(View.GONE);
                rvImage.setVisibility(View.VISIBLE);
            }
            adapter.setImages(selImageList);
        }

    }
}
