/*
 * Previews a local file whose path and extension arrive as the "path" and "ext" extras. Image
 * extensions are decoded into an ImageView, text is read with a detected charset into a TextView,
 * and PDFs load into a PDFView. Anything else is handed straight to openFile. The "+" popup offers
 * one entry that also calls openFile, which starts an external viewer or the in-app video player
 * and finishes this screen.
 */
package com.cytenor.anterroom.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.mine.adapter.MinePopAdapter;
import com.cytenor.anterroom.mine.widget.MinePopMenu;
import com.cytenor.anterroom.mine.widget.MinePopWindow;
import com.cytenor.anterroom.project.activity.MediaVideoActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PreviewFileActivity extends MyBaseActivity implements View.OnClickListener {

    private TextView txt_preview;
    private ImageView img_preview;
    String path;

    private MinePopWindow add_PopWindow;
    private ArrayList<MinePopMenu> minePopMenus;
    private AdapterView.OnItemClickListener add_itemClickListener;
    String ext;
    private PDFView pdf_preview;
    private TextView tv_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_file);
        setupView();
        setupClick();
        setupData();
    }

    private void setupView() {
        txt_preview = (TextView) findViewById(R.id.txt_preview);
        img_preview = (ImageView) findViewById(R.id.img_preview);
        pdf_preview = (PDFView) findViewById(R.id.pdf_preview);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        Intent intent = getIntent();
        ext = intent.getStringExtra("ext");
        path = intent.getStringExtra("path");
        // Matching uses contains on the extension, tried in order: image types first, then "txt",
        // then "pdf"; upper-case forms are listed only for images.
        if (ext.contains("jpg") || ext.contains("png") || ext.contains("jgeg") || ext.contains("JPG") || ext.contains("PNG") || ext.contains("JPEG")) {
            Bitmap bitmap = Utils.decodeSampledBitmap(path, 2);
            img_preview.setImageBitmap(bitmap);
            img_preview.setVisibility(View.VISIBLE);
        } else if (ext.contains("txt")) {
            txt_preview.setText(openTxt(path));
            txt_preview.setVisibility(View.VISIBLE);
        } else if (ext.contains("pdf")) {
            pdf_preview.fromFile(new File(path))
                    .defaultPage(1)
                    .showMinimap(false)
                    .enableSwipe(true)
                    .load();
            pdf_preview.setVisibility(View.VISIBLE);
        } else {
            tv_tip.setVisibility(View.VISIBLE);
            // On a successful launch openFile finishes this activity, so the tip stays visible
            // only if no viewer could be started.
            openFile(new File(path));
        }
    }


    /**
     * Reads every line and ends each with "\n", then prefixes two full-width spaces as an indent.
     * Tabs and carriage returns are turned into line breaks, so a file holding a tab between "a"
     * and "b" yields the indent plus "a\nb\n". Any read error is logged and "" is returned.
     */
    public String openTxt(String path) {
        String str = "";
        String text = "";
        try {
            File urlFile = new File(path);

            InputStreamReader isr = new InputStreamReader(new FileInputStream(urlFile), getCharset(path));
            BufferedReader br = new BufferedReader(isr);

            String mimeTypeLine = null;
            while ((mimeTypeLine = br.readLine()) != null) {
                str = str + mimeTypeLine + "\n";
            }
            text = "　　" + str;
            text = text.replace("\t", "\n").replace("\r", "\n");
            return text;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Picks the charset from the first two bytes: EF BB gives (0xEF << 8) + 0xBB = 0xEFBB, the
     * start of the UTF-8 byte order mark. A file with none of the three marks falls back to GBK,
     * and so does an empty file, where both reads return -1 and give -257.
     */
    private String getCharset(String fileName) throws IOException {
        BufferedInputStream bin = new BufferedInputStream(new FileInputStream(fileName));
        int p = (bin.read() << 8) + bin.read();

        String code = null;

        switch (p) {
            case 0xefbb:
                code = "UTF-8";
                break;
            case 0xfffe:
                code = "Unicode";
                break;
            case 0xfeff:
                code = "UTF-16BE";
                break;
            default:
                code = "GBK";
        }

        return code;
    }

    private void setupClick() {
        // Listener for the popup items; position 0 is the single entry built in setupData.
        add_itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                add_PopWindow.dismiss();
                switch (position) {
                    case 0: // 用第三方软件打开
                        openFile(new File(path));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void setupData() {
        // Holds one menu entry, the open-with-another-app action, so the popup has only position
        // 0.
        minePopMenus = new ArrayList<>();
        MinePopMenu minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(R.mipmap.create_project);
        minePopMenu.setText_resid(R.string.file_open);
        minePopMenus.add(minePopMenu);
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * The popup is built on the first tap and reused afterwards; it is built only once setupData
     * has produced the menu list.
     */
    public void add(View view) {
        if (add_PopWindow != null) {
            add_PopWindow.showPopupWindow(view);
        } else if (minePopMenus != null) {
            MinePopAdapter adapter = new MinePopAdapter(this);
            adapter.setMenus(minePopMenus);
            add_PopWindow = new MinePopWindow(this);
            add_PopWindow.setAdapter(adapter);
            add_PopWindow.setItemClickListener(add_itemClickListener);
            add_PopWindow.showPopupWindow(view);
        }
    }

    /**
     * Builds an ACTION_VIEW intent with the file's MIME type and a URI from RUtils, granting the
     * receiver read access. Video types are routed to MediaVideoActivity with the absolute path
     * instead. Either way this activity finishes once the start call returns.
     */
    private void openFile(File f) {
        Intent intent = new Intent();
        //设置intent的Action属性
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //获取文件file的MIME类型
        String type = RUtils.getMIMEType(f);
        //设置intent的data和Type属性。
        intent.setDataAndType(RUtils.getUriFromFile(f, true), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // A start failure, such as no app handling the type, is swallowed and leaves this activity
        // open.
        try {
            // For "video/" types the view intent built above is discarded.
            if (type.contains("video/")) {
                intent = new Intent(this, MediaVideoActivity.class);
                intent.putExtra("videoPath", f.getAbsolutePath());
                startActivity(intent);
                finish();
            } else {
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
        }

    }
}
