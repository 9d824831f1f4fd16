/*
 * Reads the bundled asset Mobile_FMT.xml with a pull parser. The TableName element gives the
 * table's attributes, and each Row element collects its Col elements with their display
 * attributes. When TableName closes, each row's columns are turned into fastjson strings, and the
 * resulting list of string lists is stored in DataHolder. Rows accumulate in the instance's own
 * list, which parsexml never clears. Parse errors show a toast, and the stream is closed in every
 * case.
 */
package cn.com.solvovex.unicornaged.utils.xml;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParsingXmlUtil {

    /**
     * Completed rows, appended at each Row end tag and attached to tableNameBean when TableName
     * ends.
     */
    private ArrayList<ApprovalBean.TableNameBean.RowBean> rowBeans;
    ApprovalBean.TableNameBean tableNameBean;
    /**
     * Columns of the row currently being read; a Row start tag replaces it with a new list.
     */
    List<ApprovalBean.TableNameBean.RowBean.ColBean> colBeans;
    ApprovalBean.TableNameBean.RowBean rowBean;
    String tag;

    public ParsingXmlUtil() {
        rowBeans = new ArrayList<>();
        tableNameBean = new ApprovalBean.TableNameBean();
        colBeans = new ArrayList<>();
        rowBean = new ApprovalBean.TableNameBean.RowBean();
    }

    /**
     * 解析xml文件
     */
    public void interfacelayout(Context context) {
        parsexml(context);
        savelocaldata(context);
    }

    public void parsexml(Context context) {
        InputStream inputStream = null;


        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlpullparser = factory.newPullParser();


            // Opened from the app's assets and decoded as UTF-8; a missing file throws an
            // IOException that ends in the toast below.
            inputStream = context.getResources().getAssets().open("Mobile_FMT.xml");
            xmlpullparser.setInput(inputStream, "utf-8");
            int eventtype = xmlpullparser.getEventType();
            // Local only; the parsed table leaves this method through DataHolder alone.
            ApprovalBean approvalBean= new ApprovalBean();

            while (eventtype != xmlpullparser.END_DOCUMENT) {
                switch (eventtype) {
                    // 文档开始事件，可以进行数据初始化处理
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    // 开始元素事件
                    case XmlPullParser.START_TAG:

                        String name = xmlpullparser.getName();
                        // Element names are matched case-sensitively, and any element other than
                        // TableName, Row or Col is ignored. An absent attribute gives null, which
                        // is stored as is.
                        if(name.equals("TableName")){
                            tableNameBean.setId(xmlpullparser.getAttributeValue(null,"id"));
                            tableNameBean.setCaption(xmlpullparser.getAttributeValue(null,"caption"));
                            tableNameBean.setDetailCol(xmlpullparser.getAttributeValue(null,"detailCol"));
                            tableNameBean.setDetailName(xmlpullparser.getAttributeValue(null,"detailName"));
                        }else  if(name.equals("Row")){
                            colBeans=new ArrayList<>();
                        }else {
                            if(name.equals("Col")){
                                ApprovalBean.TableNameBean.RowBean.ColBean colBean = new ApprovalBean.TableNameBean.RowBean.ColBean();
                                colBean.setCaption(xmlpullparser.getAttributeValue(null,"caption"));
                                colBean.setDataSetColID(xmlpullparser.getAttributeValue(null,"dataSetColID"));
                                colBean.setTextAlign(xmlpullparser.getAttributeValue(null,"textAlign"));
                                colBean.setColumnType(xmlpullparser.getAttributeValue(null,"columnType"));
                                colBean.setNumberPrecision(xmlpullparser.getAttributeValue(null,"numberPrecision"));
                                colBean.setTextFormat(xmlpullparser.getAttributeValue(null,"textFormat"));
                                colBean.setDateFormat(xmlpullparser.getAttributeValue(null,"dateFormat"));
                                colBeans.add(colBean);
                            }
                        }

                        break;
                    // 结束元素事件
                    case XmlPullParser.END_TAG:
                        String nodeName = xmlpullparser.getName();
                        if (nodeName.equals("TableName")) {
                            // Runs at each TableName end tag. For example, rows of three and two
                            // columns give [[c,c,c],[c,c]], where each c is one column object
                            // serialized by fastjson.
                            tableNameBean.setRow(rowBeans);
                            approvalBean.setTableNameBean(tableNameBean);
                            List<List<String>> list = new ArrayList<>();
                            for (int i = 0; i <  tableNameBean.getRow().size(); i++) {
                                List<String> list1 = new ArrayList<>();
                                for (int j = 0; j < tableNameBean.getRow().get(i).getColBeans().size(); j++) {
                                    list1.add(JSON.toJSONString(tableNameBean.getRow().get(i).getColBeans().get(j)));
                                }
                                list.add(list1);
                            }

                            DataHolder.getInstance().setRowBeans(list);

                            Log.i("ccccccccccc",list.toString());

                        } else if (nodeName.equals("Row")) {
                            ApprovalBean.TableNameBean.RowBean rowBean = new ApprovalBean.TableNameBean.RowBean();
                            List<ApprovalBean.TableNameBean.RowBean.ColBean> colBeans1 = new ArrayList<>();
                            // The columns are copied before the shared list is cleared; storing
                            // the shared list itself would leave the saved row empty.
                            colBeans1.addAll(colBeans);
                            rowBean.setColBeans(colBeans1);
                            rowBeans.add(rowBean);
                            colBeans.clear();
                        }
                        break;
                    default: {

                    }
                }
                // 进入下一个元素并触发相应的事件
                eventtype = xmlpullparser.next();
            }
        } catch (Exception e) {
            // Any exception ends parsing. Rows read so far stay in the fields, but DataHolder is
            // set only if TableName had already closed.
            Toast.makeText(context, "解析xml文件出错", Toast.LENGTH_SHORT).show();
        } finally {
            if (inputStream != null) {
                try {
                    // A failure to close is ignored, since parsing has already finished.
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    private void savelocaldata(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("SP_LAYOUT", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.commit();
    }

}
