/*
 * Assigns the seven views that AskMedicalActivity marks with @BindView from their layout ids, then
 * sets all seven back to null in unbind. Each lookup receives the field's description for its
 * error if a view is missing or has the wrong type.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.com.solvovex.unicornaged.R;

public class AskMedicalActivity_ViewBinding implements Unbinder {
    private AskMedicalActivity target;

    public AskMedicalActivity_ViewBinding(AskMedicalActivity target) {
        // Searches the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public AskMedicalActivity_ViewBinding(AskMedicalActivity target, View source) {
        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'ivSearch'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.rvPharmacy = Utils.findRequiredViewAsType(source, R.id.rv_pharmacy, "field 'rvPharmacy'", RecyclerView.class);
        target.bannerGuideContent = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'bannerGuideContent'", BGABanner.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    }

    @Override
    public void unbind() {
        AskMedicalActivity target = this.target;
        // unbind may be called only once. Clearing target first makes a second call throw
        // IllegalStateException instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.ivSearch = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.rvPharmacy = null;
        target.bannerGuideContent = null;
        target.search = null;
    }
}
