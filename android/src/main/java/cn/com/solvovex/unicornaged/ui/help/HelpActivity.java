/*
 * Shows a list of help article titles from the server and opens the tapped article in a web page.
 * onCreate binds the views, sets the title and builds a request for channel "1021", page "1" and
 * count "10", then hands it to the presenter. The presenter answers through onHelpSearchSuccess or
 * onHelpSearchtFail. On success the question list is kept in helpOutList, which both the adapter
 * and the click listener read, so position i in a click refers to the same item the adapter drew
 * at row i.
 */
package cn.com.solvovex.unicornaged.ui.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.httpcalls.help.model.HelpArtOut;
import cn.com.solvovex.unicornaged.httpcalls.help.model.HelpIn;
import cn.com.solvovex.unicornaged.httpcalls.help.model.HelpListOut;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

import java.util.List;

/**
 * 帮助页面
 */
public class HelpActivity extends BaseActivity<IHelpPresenter> implements IHelpView {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    private List<HelpArtOut> helpOutList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Views must be bound here, after setContentView and before tvTitle is used.
        bindViews();
        tvTitle.setText("帮助");
        HelpIn in = new HelpIn();
        in.setChannelid("1021");
        in.setPage("1");
        in.setCount("10");
        presenter.helpSearch(in);

    }

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public IHelpPresenter providePresenter() {
        return new HelpPresenter(this);
    }

    @Override
    public void onHelpSearchSuccess(HelpListOut out) {
        // If the output or its question list is null, no adapter is set and the list stays empty.
        if (out != null && out.getQuestionList() != null) {
            helpOutList = out.getQuestionList();
            QuestionAdapter adapter = new QuestionAdapter(helpOutList,HelpActivity.this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent=new Intent(HelpActivity.this, WebActivity.class);
                    // The article id goes under the "url" key, together with the title and the
                    // type "article", for WebActivity to read.
                    intent.putExtra("url",helpOutList.get(i).getArticleid());
                    intent.putExtra("title",helpOutList.get(i).getArticletitle());
                    intent.putExtra("type","article");
                    startActivity(intent);


                }
            });
        }
    }

    @Override
    public void onHelpSearchtFail(String error) {
        // Search failures are shown to the user as a long snackbar with the presenter's message.
        snackBarAlertLong(error);
    }

    @Override
    protected void dealLoginEvent(boolean loginState) {

    }
}
