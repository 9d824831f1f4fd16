/*
 * Loads images for Weex image views through Glide, using one loading placeholder both while
 * loading and on error. Strings carrying the PNG base64 data header are decoded to bytes and
 * handed to Glide as a byte array. Any other string, null included, goes to Glide as a URL. Both
 * paths scale the image with fitCenter.
 */
package cn.com.solvovex.unicornaged.weex.adapter;

import android.content.Context;
import android.util.Base64;
import android.widget.ImageView;

import cn.com.solvovex.unicornaged.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class ImageAdapter implements IWXImgLoaderAdapter {

    private static final String BASE64_HEADER = "data:image/png;base64,";

    private Context context;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        // contains plus replace removes every copy of the header wherever it appears, so
        // "data:image/png;base64,AAAA" becomes "AAAA"; data URLs with any other image type fail
        // the test and take the URL path.
        if(url != null && url.contains(BASE64_HEADER)) {
            byte[] bytes = base64ToBytes(url.replace(BASE64_HEADER, ""));
            Glide.with(context).load(bytes).placeholder(R.mipmap.bg_loading_holder)
                    .error(R.mipmap.bg_loading_holder)
                    .fitCenter().into(view);
            return;
        }

        Glide.with(context).load(url).placeholder(R.mipmap.bg_loading_holder)
                .error(R.mipmap.bg_loading_holder)
                .fitCenter().into(view);
    }

    private byte[] base64ToBytes(String base64Data) {
        // Base64.DEFAULT tolerates line breaks in the input; malformed text makes Base64.decode
        // throw IllegalArgumentException, which reaches the caller of setImage.
        return Base64.decode(base64Data, Base64.DEFAULT);
    }
}
