/*
 * Hosts a WebView for the app's space pages and connects it to native features: sharing, chat with
 * a space's staff, photo upload and a bottom action menu. onCreate configures the view and its
 * clients, installs the RContainer bridge, and loads the URL from the launching intent, first
 * fetching a temporary token when the user has one. The activity is handed to the bridge, and its
 * service methods such as setMenus keep a page-supplied share descriptor and menu on two parallel
 * stacks, which page loads clear and jsBack pops. A menu choice in onItemClick dispatches to a
 * share, chat or navigation action, and results go back to the page through jsExecute. Contacting
 * staff runs advice, then addGroupChat, then either an existing group chat or the create-group and
 * add-member presenter callbacks.
 */
package com.cytenor.anterroom.find.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.image.AbImageLoader;
import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.container.Menu;
import com.cytenor.anterroom.common.container.RContainer;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnWXShareListener;
import com.cytenor.anterroom.common.presenter.GetTempTokenPresenter;
import com.cytenor.anterroom.common.service.RContainerService;
import com.cytenor.anterroom.common.view.GetTempTokenView;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.View.CreateGroupView;
import com.cytenor.anterroom.contacts.View.MySpaceView;
import com.cytenor.anterroom.contacts.View.SpaceInfoView;
import com.cytenor.anterroom.contacts.View.UIWebView;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.contacts.presenter.AddGroupMemberPresenter;
import com.cytenor.anterroom.contacts.presenter.AttentionSpacesPresenter;
import com.cytenor.anterroom.contacts.presenter.CreateGroupPresenter;
import com.cytenor.anterroom.contacts.presenter.GetMySpacePresenter;
import com.cytenor.anterroom.contacts.presenter.SpaceInfoPresenter;
import com.cytenor.anterroom.find.adapter.JsPopAdapter;
import com.cytenor.anterroom.find.asynctask.SaveImageTask;
import com.cytenor.anterroom.find.listener.OnShareBottomListener;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.main.widget.BottomExpressionDialog;
import com.cytenor.anterroom.main.widget.BottomGirdActionDialog;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends MyBaseActivity implements UIWebView,GetTempTokenView,SendMsgListener, RContainerService,AdapterView.OnItemClickListener, View.OnClickListener, OnShareBottomListener, CreateGroupView, BaseGroupInfoView, MySpaceView,OnWXShareListener, IWeiboHandler.Response,SpaceInfoView {

    /**
     * Request codes that showPictureMethod passes to startActivityForResult and that
     * onActivityResult matches to answer the pending upload callback.
     */
    public static final int OPEN_CAMERA = 0;
    public static final int SELECT_PHOTO = 1;

    /**
     * URL of the last load that reported an error; the retry button reloads it after clearing
     * fail.
     */
    public String failUrl = "";
    protected RContainer container;
    public ImageButton ibtn_back;
    public Button btn_cancel;
    private TextView title;
    public FrameLayout frameLayout;
    public LinearLayout nointernet;
    public TextView tryInternet;
    /**
     * Gates the download listener: while true, download requests from the page are ignored. It
     * starts true.
     */
    public boolean isloaded = true;
    /**
     * Set by onReceivedError and cleared by the retry button; while it is true, onPageFinished
     * leaves the error panel in place.
     */
    boolean fail = false;
    /**
     * Space whose page is shown. It comes from the intent, then from each loaded URL's spaceId
     * query parameter. It decides whether Back closes the activity or is handed to the page, and
     * it is sent with menu actions and share logs.
     */
    private String spaceId;
    public String weburl;
    private BottomGirdActionDialog bottomGirdActionDialog;
    private BottomExpressionDialog bottomExpressionDialog;
    private WebView webview;
    private ProgressBar progressbar;
    private ClipboardManager mClipboard;
    /**
     * Only one of these two callbacks is set at a time. setUploadMessage stores into the array
     * form on API 21 and above and into the single-Uri form below, and both are nulled once
     * answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * File name of the pending camera shot under PHOTO_ROOT. It is set before the capture intent
     * starts, so onActivityResult can build the same Uri.
     */
    private String photo_name = "";
    private SpaceInfoPresenter spaceInfoPresenter;
    private GetTempTokenPresenter getTempTokenPresenter;

    /**
     * Current share descriptor JSON, shaped by setMenus as {"Data":{...},"Code":1}. The share
     * methods and writeShareLog parse Title, Abstract, Url and Image from its Data object.
     */
    private String Desc;
    /**
     * Parallel stacks. Each setMenus call pushes one descriptor and one menu list, jsBack pops one
     * of each, and a new http, https or file load clears both.
     */
    private List<String> Desclist=new ArrayList<String>();
    private List<Menu> menus;
    private List<List<Menu>>menuslist=new ArrayList<List<Menu>>();
    /**
     * Id reported back to the page by sendMsgLisenter: a menu item's id set in onItemClick, or
     * 1001 after showInputView.
     */
    private int menuId;
    private GetMySpacePresenter spaceLogPresenter;
    private CreateGroupPresenter createGroupPresenter;
    private AddGroupMemberPresenter addGroupMemberPresenter;
    private AttentionSpacesPresenter attentionSpacesPresenter;
    private IWXAPI wxapi;
    private IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * URL of the image last long-pressed, read later by the action-sheet item handlers.
     */
    private String imgurl = "";

    public Tencent mTencent;

    /**
     * The Weibo client's share result arrives as a new intent and is passed on to onResponse.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * Order matters here. Presenters and share SDKs are set up before any load, the layout is
     * inflated before views are looked up, and the bridge and clients are installed before the
     * first loadUrl at the end.
     */
    @SuppressLint("AddJavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        spaceInfoPresenter = new SpaceInfoPresenter(this);
        spaceLogPresenter = new GetMySpacePresenter(this);
        attentionSpacesPresenter = new AttentionSpacesPresenter(this);
        getTempTokenPresenter = new GetTempTokenPresenter(this);
        createGroupPresenter = new CreateGroupPresenter(this);
        addGroupMemberPresenter = new AddGroupMemberPresenter(this);
        initWX();
        initQQzone();
        initWB(savedInstanceState);

        // CreateFileToSDCard returns -1 when the photo directory cannot be made. The toast only
        // warns, and setup goes on.
        int block = CreateFileToSDCard("anterroom/photo/");
        if (block == -1) {
            Toast.makeText(this, R.string.not_find_sd_card, Toast.LENGTH_SHORT).show();

        }

        Intent intent = getIntent();
        weburl = intent.getStringExtra("url");
        // The intent's data Uri then overwrites weburl, so the data Uri, not the "url" extra,
        // decides what loads.
        Uri uri = getIntent().getData();
        weburl = uri.toString();

        spaceId  = intent.getStringExtra("spaceId");
        setContentView(R.layout.activity_web);
        ibtn_back = (ImageButton) findViewById(R.id.back);
        ibtn_back.setColorFilter(getResources().getColor(R.color.white));
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        title = (TextView) findViewById(R.id.tv_title);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        nointernet = (LinearLayout) findViewById(R.id.nointernet);
        tryInternet = (TextView) findViewById(R.id.tryInternet);
        webview = (WebView) findViewById(R.id.webview);
        progressbar = new ProgressBar(WebActivity.this, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 10, 0));
        progressbar.setProgressDrawable(this.getResources().getDrawable(R.drawable.progressbar));
        frameLayout.addView(progressbar);

        // Keeps the system user agent string and appends the app's marker after a single space.
        String ua = webview.getSettings().getUserAgentString();
        String appkind = "he1ju/101";
        webview.getSettings().setUserAgentString(ua + " " + appkind);


        webview.getSettings().setJavaScriptEnabled(true);
        // the bridge answers only the app's own pages, on the space pages' host, not a page a link led to
        container = new RContainer(this) {
            @Override
            public void runUiThreadexecute(final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a null current URL into "null", which parses with
                        // no scheme, so the check fails and the call is dropped. Both the scheme
                        // and the encoded authority (host plus any port and user info) must equal
                        // those of Constant.DESIGNER_URL.
                        Uri own = Uri.parse(Constant.DESIGNER_URL), page = Uri.parse(String.valueOf(webview.getUrl()));
                        if (own.getScheme() != null && own.getScheme().equals(page.getScheme())
                                && own.getEncodedAuthority() != null && own.getEncodedAuthority().equals(page.getEncodedAuthority()))
                            executeOnOwnPage(json);
                    }
                });
            }

            private void executeOnOwnPage(String json) {
                super.runUiThreadexecute(json);
            }
        };
        webview.addJavascriptInterface(container, "ROCContainer");

        webview.getSettings();
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it has expired, and goes to the
        // network only when nothing is cached.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.getSettings().setDomStorageEnabled(true);
        // Hardware layering on API 19 and above, software below. onPageFinished resets the layer
        // type to NONE once the page has loaded.
        if (Build.VERSION.SDK_INT >= 19) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Because isloaded starts true, downloads are ignored until it is set false; after
                // that, the URL is handed to whatever app handles ACTION_VIEW.
                if (!isloaded) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,
                                      android.graphics.Bitmap favicon) {
                progressbar.setVisibility(View.VISIBLE);
                // Below KitKat, images are not loaded while the page loads; onPageFinished turns
                // image loading back on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.getSettings().setLoadsImagesAutomatically(true);

                } else {
                    view.getSettings().setLoadsImagesAutomatically(false);

                }
                // A new web page drops the previous page's menus, descriptor, stacks and cached
                // dialog, and hides the menu button, so menus reappear only after the page calls
                // setMenus again. spaceId is overwritten only when the query has a non-empty
                // value: a URL ending "?spaceId=12" sets "12", while a URL without it keeps the
                // old value.
                if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
                    Map<String, String> map = RUtils.URLRequest(url);
                    if (!RUtils.isEmpty(map.get("spaceId"))) {
                        spaceId = map.get("spaceId");
                    }
                    btn_cancel.setVisibility(View.GONE);
                    menus=null;
                    Desc=null;
                    menuslist.clear();
                    Desclist.clear();
                    bottomGirdActionDialog=null;

                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Restores image loading that onPageStarted turned off below KitKat; on newer
                // devices it is already on.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                webview.setLayerType(View.LAYER_TYPE_NONE, null);
                // After an error, fail stays true, so even onPageFinished for the failed load
                // keeps the WebView hidden and the no-internet panel shown.
                if (!fail) {
                    nointernet.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                }
                setTitle(view.getTitle());
                if (view.getContentHeight() != 0) {
                }
                super.onPageFinished(view, url);
            }

            // 网络错误时，跳转显示的页面
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Log.v("error", errorCode + "");
                // Remembers the failing URL for the retry button, and swaps the WebView for the
                // no-internet panel.
                failUrl = failingUrl;
                fail = true;
                nointernet.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding, so a page with a
                // certificate problem is not shown.
                handler.cancel();
            }

            // Returning true on every path means the WebView never navigates by itself. tel: opens
            // the dialer, http, https and file URLs reset per-page state and are loaded
            // explicitly, and any other scheme is dropped. Unlike onPageStarted, this assigns
            // spaceId even when the new URL has none, so it can become null.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.i("url llllll", url);
                if (url.startsWith("tel:")) {
                    //Tel打开手机拨号界面
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                }
                else if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
                    Map<String, String> map = RUtils.URLRequest(url);
                    spaceId = map.get("spaceId");
                    btn_cancel.setVisibility(View.GONE);
                    menus=null;
                    Desc=null;
                    menuslist.clear();
                    Desclist.clear();
                    bottomGirdActionDialog=null;

                    view.loadUrl(url);

                }
                return true;
            }
        });

        // 用于加载进度条
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reshows the bar if an earlier load hid it. When progress reaches 100, a posted
                // runnable hides the bar 1000 ms later.
                if (progressbar.getVisibility() == View.GONE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
                progressbar.setProgress(newProgress);
                if (newProgress == 100) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressbar.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
                super.onProgressChanged(view, newProgress);
            }

            // These overloads carry no @Override; older WebView versions call them by signature.
            // Each one stores the callback and shows the camera-or-gallery sheet.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                setUploadMessage(uploadMsg);
                showPictureMethod();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                setUploadMessage(uploadMsg);
                showPictureMethod();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                setUploadMessage(uploadMsg);
                showPictureMethod();
            }

            // The API 21 and later path. Returning true tells WebView the callback will be
            // answered, which onActivityResult or the sheet's cancel button then does.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
                setUploadMessage(uploadMsg);
                showPictureMethod();
                return true;
            }

            // Shows alert() text in a native dialog that cannot be cancelled. result.confirm() on
            // OK releases the page's script, and returning true suppresses WebView's own dialog.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);


                builder.setTitle(R.string.warm_tips);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            // OK maps to result.confirm() and Cancel to result.cancel(), so the page's confirm()
            // returns true or false. The dialog cannot be dismissed any other way.
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                builder.setTitle(R.string.comfirm);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });

                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onConsoleMessage(String m, int l, String str) {
                Log.d("MyApplication", m + " -- From line " + l + " of " + str);
            }
            //地理位置使用
            @Override

            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

                super.onGeolocationPermissionsShowPrompt(origin, callback);

                // Grants geolocation to every requesting origin without asking. The false argument
                // means the grant is not retained.
                callback.invoke(origin, true, false);

            }

        });
        Log.v("url", weburl);
        // With a session token, loading waits for GetTempToken: onGetTempTokenSuccess appends the
        // temporary token and loads the page. Without a token, the URL loads as it is.
        if (!RUtils.isEmpty(GlobalData.getInstace().user.getToken())) {
            getTempTokenPresenter.GetTempToken();
        } else {
            webview.loadUrl(weburl);
        }
        onClick();
    }
    /**
     * Creates the Weibo share API only if none exists yet, then registers the app with the client
     * on every onCreate.
     */
    private void initWB(Bundle savedInstanceState) {

        // 创建微博分享接口实例
        if (mWeiboShareAPI == null){
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
            Path mPath = new Path();

        }
        // 注册第三方应用到微博客户端中
        mWeiboShareAPI.registerApp();
        // 当 Activity 被重新初始化时，
        // 需要调用 {@link IWeiboShareAPI#handleWeiboResponse} 来接收微博客户端返回的数据。
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }
    private void initQQzone() {
        // The Tencent instance is created once per activity and used by doShareToQzone.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
    }
    private void onClick() {
        tryInternet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clears the error flag before reloading, so onPageFinished can reveal the WebView
                // again if the retry succeeds.
                fail = false;
                webview.loadUrl(failUrl);
            }
        });
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v instanceof WebView) {
                    WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                    if (null == result)
                        return false;
                    int type = result.getType();
                    // Only image hits open the sheet. getExtra holds the image URL, kept in imgurl
                    // for the four items: open it in this WebView, copy it, save it through
                    // SaveImageTask, or share it with a friend as message type 3.
                    if (type == WebView.HitTestResult.IMAGE_TYPE ||
                            type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        imgurl = result.getExtra();
                        new ActionSheetDialog(WebActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem(getString(R.string.open_link), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                webview.loadUrl(imgurl);
                            }
                        }).addSheetItem(getString(R.string.copy_link), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mClipboard.setPrimaryClip(ClipData.newPlainText(null,imgurl));
                                showToast(getString(R.string.copy_success));

                            }
                        }).addSheetItem(getString(R.string.save_picture), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Saving is skipped silently when no network is available.
                                if (AbAppUtil.isNetworkAvailable(WebActivity.this)) {
                                    new SaveImageTask().execute(imgurl);
                                }
                            }
                        }).addSheetItem(getString(R.string.send_to_friend), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(WebActivity.this, NewShareWhereActivity.class);
                                intent.putExtra("shareType", Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
                                intent.putExtra("messageType", 3);
                                intent.putExtra("descJson", imgurl);
                                startActivity(intent);
                            }
                        }).setCanceledOnTouchOutside(true).setCancelable(true).show();
                    }
                }
                // Returns false on every path, so the WebView's default long-press handling still
                // runs.
                return false;
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. With no spaceId the activity finishes; otherwise jsBack either
        // goes back in WebView history or reports to the page. Other keys go to the default
        // handler.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(RUtils.isEmpty(spaceId)){
                    finish();
                }
                else {
                    jsBack(null);
                }
                flag = true;
        }
        else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        // Registers for WeChat share results on every resume; onDestroy unregisters.
        GlobalHelper.getInstance().registerWXShareListener(this);
        super.onResume();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first offered to the Tencent SDK with the QZone listener, before the
        // request codes are checked.
        Tencent.onActivityResultData(requestCode, resultCode, data, qZoneShareListener);

        switch (requestCode) {
            case OPEN_CAMERA:
                // Returns early when no upload is pending. Otherwise the callback for the device's
                // API level gets the photo's file Uri on RESULT_OK and null otherwise; WebView
                // needs this answer before it will open another chooser.
                if (mUploadMessage == null && mUploadMessageForAndroid5 == null) {
                    return;
                }
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{RUtils.getUriFromFile(new File(PHOTO_ROOT + photo_name))});
                    } else {
                        mUploadMessage.onReceiveValue(RUtils.getUriFromFile(new File(PHOTO_ROOT + photo_name)));
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 21) {
                        mUploadMessageForAndroid5.onReceiveValue(null);
                    } else {
                        mUploadMessage.onReceiveValue(null);
                    }
                }
                mUploadMessageForAndroid5 = null;
                mUploadMessage = null;
                break;

            case SELECT_PHOTO:
                if (mUploadMessage == null && mUploadMessageForAndroid5 == null) {
                    return;
                }
                // A missing intent or a non-OK result yields null, and null is passed on to the
                // callback as a cancel.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                if (result != null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                    } else {
                        mUploadMessage.onReceiveValue(result);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 21) {
                        mUploadMessageForAndroid5.onReceiveValue(null);
                    } else {
                        mUploadMessage.onReceiveValue(null);
                    }
                }
                mUploadMessageForAndroid5 = null;
                mUploadMessage = null;

                break;
            default:
                break;

        }

    }

    /**
     * Takes a raw ValueCallback so one method serves both the Uri and Uri[] callers. The API level
     * decides which field it lands in, matching the level checks in onActivityResult.
     */
    public void setUploadMessage(ValueCallback uploadMessage) {
        if (Build.VERSION.SDK_INT >= 21) {
            mUploadMessageForAndroid5 = uploadMessage;
        } else {
            mUploadMessage = uploadMessage;
        }

    }


    protected void onDestroy() {
        //注销微信分享成功的监听
        GlobalHelper.getInstance().unregisterWXShareListener(this);
        // Tears down the WebView before the activity's own teardown.
        webview.destroy();
        super.onDestroy();
    }

    public void back(View v) {

        finish();

    }


    public void showPop(View v) {
        // Reuses the dialog built by setMenus. If a page load or jsBack cleared it, it is rebuilt
        // from the current menus; with no menus, the tap does nothing.
        if (bottomGirdActionDialog != null) {
            bottomGirdActionDialog.showPopupWindow(v);
        } else {
            if (menus != null) {
                final JsPopAdapter adapter = new JsPopAdapter(this);
                adapter.setMenus(menus);
                bottomGirdActionDialog=new BottomGirdActionDialog(this, R.style.ActionSheetDialogStyle);
                bottomGirdActionDialog.setAdapter(adapter);
                bottomGirdActionDialog.setItemClick(this);
                bottomGirdActionDialog.showPopupWindow(v);
            }
        }
    }


    public void setTitle(String title) {
        RUtils.setTextView(this.title, title, 8);
    }

    public void showPictureMethod() {
        // The cancel listener answers the pending upload with null and clears both fields, so the
        // page's file input is released when neither source is chosen.
        new ActionSheetDialog(WebActivity.this).setCancel_listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 21) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                } else {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessageForAndroid5 = null;
                mUploadMessage = null;
            }
        }).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem(getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Each shot gets a new name from the current time in milliseconds. The camera
                // writes to PHOTO_ROOT plus this name, and onActivityResult reads the same path.
                photo_name = System.currentTimeMillis() + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, RUtils.getUriFromFile(new File(PHOTO_ROOT + photo_name)));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, OPEN_CAMERA);
            }
        }).addSheetItem(getString(R.string.photo_albums), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, SELECT_PHOTO);
            }
        }).show();
    }

    @Override
    public void iamgeAction(String Params) {

    }
    //js设置菜单项
    @Override
    public void setMenus(String Params, int Code, String Error) {
        // Params may arrive with an empty string where an object belongs. Rewriting "Params":"" to
        // "Params":{} before parsing turns it into an empty object. Only the Params text is used;
        // Code and Error are ignored.
        String params = Params.replace("\"Params\":\"\"","\"Params\":{}");
        try {
            JSONObject oldjson = new JSONObject(params);
            oldjson.remove("Code");
            // Menus is taken out of the object and kept as JSON text for Gson; the rest of the
            // object becomes the share data.
            String wrap=oldjson.remove("Menus").toString();
            String oldimg = (String)oldjson.get("Image");
            // The page's Image value is prefixed with SPACE_CLOUD_URL. A missing Image makes get
            // throw JSONException before any field is assigned, so such a call changes nothing.
            String image = (Constant.SPACE_CLOUD_URL + oldimg);
            oldjson.put("Image",image);
            JSONObject json = new JSONObject();
            json.put("Data", oldjson);
            json.put("Code", 1);
            // For example, {"Code":0,"Title":"T","Image":"a.png","Menus":[...]} becomes the Desc
            // {"Data":{"Title":"T","Image":SPACE_CLOUD_URL+"a.png"},"Code":1}, and the Menus array
            // becomes the menu list.
            Desc = json.toString();
            menus=new Gson().fromJson(wrap, new TypeToken<List<Menu>>() {}.getType());
            // Each call pushes onto both stacks, so every setMenus call leaves one level for
            // jsBack to pop.
            Desclist.add(Desc);
            menuslist.add(menus);


            final JsPopAdapter adapter = new JsPopAdapter(this);
            adapter.setMenus(menus);
            bottomGirdActionDialog= new BottomGirdActionDialog(this, R.style.ActionSheetDialogStyle);
            bottomGirdActionDialog.setAdapter(adapter);
            bottomGirdActionDialog.setItemClick(this);
            // The dialog is built even for an empty list, but the menu button appears only when
            // there is at least one item.
            if (menus.size() > 0) {
                btn_cancel.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public void shareQQzone(String Desc){
        if(!RUtils.isQQClientAvailable(this)){
            showToast(getString(R.string.install_qq));
        }
        else{

            Gson gson = new Gson();
            // Parses the descriptor passed in, not the Desc field; the sharing fields live under
            // its Data key.
            Map map = gson.fromJson(Desc,Map.class);
            map = (Map)map.get("Data");
            String title = (String)map.get("Title");
            String description = (String)map.get("Abstract");
            String url = (String)map.get("Url");
            String Image = (String)map.get("Image");

            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", description);
            params.putString("targetUrl", url);
            ArrayList<String> imageUrls=new ArrayList<>();
            imageUrls.add(Image);
            params.putStringArrayList("imageUrl", imageUrls);
            doShareToQzone(params);

        }
    }
    private void doShareToQzone(final Bundle params) {
        // The share call is posted to the SDK's main-thread handler, so it runs on the UI thread
        // whatever thread calls shareQQzone.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQzone(WebActivity.this, params, qZoneShareListener);
                }
            }
        });
    }
    /**
     * Used both by shareToQzone and by onActivityResult. Only a completed share is logged; errors
     * show the SDK's message, and a cancel does nothing.
     */
    IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError e) {
            showToast(e.errorMessage);
        }

        @Override
        public void onComplete(Object response) {
            showToast(getString(R.string.errcode_success));
            writeShareLog(Constant.SPACE_BROWSING_TYPE_QQ);
        }

    };
    //分享到微博
    public void shareWB(String Desc){
        if(!RUtils.isWeiboInstalled(this)){
            showToast(getString(R.string.install_weibo));
        }
        else{
            Gson gson = new Gson();
            Map map = gson.fromJson(Desc,Map.class);
            map = (Map)map.get("Data");
            String title = (String)map.get("Title");
            String description = (String)map.get("Abstract");
            String url = (String)map.get("Url");
            String Image = (String)map.get("Image");
            final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            AbImageLoader mAbImageLoader = AbImageLoader.getInstance(this);
            // The thumbnail is downloaded first. Success, error and empty results all continue to
            // the second shareWB, with null standing for no image, so the share still goes out
            // without a picture.
            mAbImageLoader.download(null, Image, -1, -1,new AbImageLoader.OnImageListener() {

                @Override
                public void onSuccess(ImageView iv, Bitmap bit) {
                    shareWB(weiboMessage,bit);
                }

                @Override
                public void onLoading(ImageView iv) {
                }

                @Override
                public void onError(ImageView iv) {
                    shareWB(weiboMessage,null);

                }

                @Override
                public void onEmpty(ImageView iv) {
                    shareWB(weiboMessage,null);

                }

            });

        }
    }
    public void shareWB(WeiboMultiMessage weiboMessage,Bitmap oldthumb){
        Gson gson = new Gson();
        // Parses the Desc field rather than a parameter, so it depends on setMenus having set it.
        // The title fills the web object's title, description and default text, and the text part.
        Map map = gson.fromJson(Desc,Map.class);
        map = (Map)map.get("Data");
        String title = (String)map.get("Title");
        String description = (String)map.get("Abstract");
        String url = (String)map.get("Url");

        // The downloaded bitmap, or null, goes through RUtils.getWXThumb and is then divided by
        // the sample size for a 100 by 100 target. For example, a 400 by 300 thumbnail with a
        // factor of 4 becomes 100 by 75.
        Bitmap thumb = RUtils.getWXThumb(this,oldthumb);
        int scale = RUtils.calculateInSampleSize(thumb, 100, 100);
        Bitmap bitmap = Bitmap.createScaledBitmap(thumb,
                thumb.getWidth() / scale,
                thumb.getHeight() / scale,
                true);
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = title;
        mediaObject.setThumbImage(bitmap);
        // The scaled bitmap is recycled after being set as the thumbnail, unless it is the very
        // object that was downloaded; createScaledBitmap can return its source when no scaling is
        // needed.
        if(oldthumb!=bitmap){
            bitmap.recycle();
        }

        mediaObject.actionUrl = url;
        mediaObject.defaultText = title;
        weiboMessage.mediaObject = mediaObject;
        TextObject textObject = new TextObject();
        textObject.text = title;
        weiboMessage.textObject = textObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(this, request);
    }

    @Override
    public void shareWXFriend() {

    }
    //微信分享
    @Override
    public void shareWX(final int flag,String Desc) {
        if (!RUtils.isWeixinAvilible(this)) {
            showToast(getString(R.string.install_weixin));
            return;
        } else {
            // The WeChat share log is written as soon as the client is found, before the image
            // download and the send.
            onWXShareSuccess();
            Gson gson = new Gson();
            Map map = gson.fromJson(Desc,Map.class);
            map = (Map)map.get("Data");
            String title = (String)map.get("Title");
            String description = (String)map.get("Abstract");
            String url = (String)map.get("Url");
            String Image = (String)map.get("Image");

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            AbImageLoader mAbImageLoader = AbImageLoader.getInstance(this);
            // As with Weibo, a failed or empty download still shares, passing null as the
            // thumbnail. flag comes from the menu: 0 for id 10005, 1 for 10006.
            mAbImageLoader.download(null, Image, -1, -1, new AbImageLoader.OnImageListener() {

                @Override
                public void onSuccess(ImageView iv, Bitmap bit) {
                    shareWX(msg, bit, flag);
                }

                @Override
                public void onLoading(ImageView iv) {
                }

                @Override
                public void onError(ImageView iv) {
                    shareWX(msg, null, flag);

                }

                @Override
                public void onEmpty(ImageView iv) {
                    shareWX(msg, null, flag);

                }

            });
        }
    }
    public void shareWX(WXMediaMessage msg,Bitmap bit,int flag){
        // RUtils.shareWX sends through the wxapi created in initWX, which onCreate runs before
        // anything else loads.
        RUtils.shareWX(this,wxapi,msg,bit,flag);
    }
    @Override
    public void showInputView(String Params, int Code, String Error) {
        // The text sent from the input dialog is reported to the page under id 1001.
        menuId=1001;

        showInputPostView("");
    }
    private void showInputPostView(String defaultContent){
        bottomExpressionDialog = new BottomExpressionDialog(this, R.style.BottomExpressionDilaog).setSendMsgListener(this);
        bottomExpressionDialog.showPopupWindow(null);
        final String content=defaultContent;
        // The input field opens 201 ms after the dialog, posted on the app's global handler, with
        // the given default text.
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomExpressionDialog.showInputPostView(content);
            }
        },201);

    }

    private void hideInputPostView(){
        // Does nothing when no input dialog exists or it is already hidden.
        if (bottomExpressionDialog != null) {
            if(bottomExpressionDialog.isShowing()) {
                bottomExpressionDialog.dismiss();
            }

        }
    }

    @Override
    public void noAttentionSpace(String jsonObject, int Code, String Error) {
            // Only Code 0 removes the space from the global list, notifies group listeners and
            // closes the page; other codes are ignored.
            if(Code==0) {
                SpaceInfo spaceInfo=GlobalData.getInstace().getSpaceBySpaceId(spaceId);
                GlobalData.getInstace().spaceInfos.remove(spaceInfo);
                GlobalHelper.getInstance().executeGroupChangeListener();
                finish();
            }
    }

    @Override
    public void attentionSpace(String Params, int Code, String Error) {
        if(Code==0) {
            Gson gson =new Gson();
            Map map= gson.fromJson(Params,Map.class);
            // On Code 0 the page's SpaceId is queried again, and getUserAttentionSpacesSuccess
            // then continues into advice.
            attentionSpacesPresenter.getUserAttentionSpaces((String)map.get("SpaceId"));
        }
    }

    //联系物业
    @Override
    public void advice() {
        SpaceInfo spaceInfo=GlobalData.getInstace().getSpaceBySpaceId(spaceId);
        ArrayList<MemberInfo> selectMemberInfos=(ArrayList<MemberInfo>)spaceInfo.members;
        // One member gets a direct one-to-one chat. With more, only members marked
        // SPACE_RECEPTION_MEMBER are kept, and a group chat is found or created. An empty member
        // list does nothing.
        if ( selectMemberInfos.size()>0) {
            if ( selectMemberInfos.size() == 1) {
                Intent intent = new Intent(WebActivity.this, ChatNewActivity.class);
                intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
                intent.putExtra("userName", selectMemberInfos.get(0).getTXUserId());
                intent.putExtra("userinfo", selectMemberInfos.get(0));
                startActivity(intent);
            } else {
                ArrayList<MemberInfo> memberInfos=new ArrayList<MemberInfo>();
                for(MemberInfo m:selectMemberInfos){
                    if(m.getIsCustomerService()==Constant.SPACE_RECEPTION_MEMBER){
                        memberInfos.add(m);
                    }
                }
                addGroupChat(spaceInfo,memberInfos);
            }
        }
    }

    //退出webview
    @Override
    public void close() {
       finish();
    }
    /**
     * Filled by addGroupChat and read by onCreateGroupSuccess, so they carry the member data
     * between the create request and its callback. A later addGroupChat replaces them.
     */
    private JSONArray jsonArray;
    private ArrayList<MemberInfo> receptionMembers;
    private void addGroupChat(SpaceInfo spaceInfo,ArrayList<MemberInfo> memberInfos){
        receptionMembers=new ArrayList<>();
        jsonArray = new JSONArray();
        ArrayList<String> txids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        // The current user comes first: as owner in the JSON list, first in txids and first in
        // receptionMembers, followed by each reception member.
        receptionMembers.add( GlobalData.getInstace().metoMember( GlobalData.getInstace().user));
        JSONObject jsonObject = new JSONObject();
        try {
            txids.add(GlobalData.getInstace().user.getTXUserId());
            jsonObject.put("UserId", GlobalData.getInstace().user.getId());
            jsonObject.put("RemarkName", GlobalData.getInstace().user.getNickName());
            jsonObject.put("TXUserId", GlobalData.getInstace().user.getTXUserId());
            jsonObject.put("MemberType", Constant.MEMBERTYPE_OWNER);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A member whose JSON put throws is skipped in every list, so txids, names and
        // receptionMembers stay aligned with jsonArray.
        if (memberInfos != null && memberInfos.size() > 0) {
            for (MemberInfo memberInfo : memberInfos) {
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("UserId", memberInfo.getUserId());
                    jsonObject1.put("RemarkName", memberInfo.getNickName());
                    jsonObject1.put("TXUserId", memberInfo.getTXUserId());
                    jsonArray.put(jsonObject1);


                    txids.add(memberInfo.getTXUserId());
                    names.add(memberInfo.getNickName());
                    receptionMembers.add(GlobalData.getInstace().membertoMember(memberInfo));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }


        GroupInfo tagGroupInfo = null;
        for (GroupInfo groupInfo : GlobalData.getInstace().groupInfos) {
            // An existing group is reused when its member count equals txids and every txid is
            // among its members. For example, txids [me, a, b] matches a group of exactly me, a
            // and b in any order, but not a group of me, a and c.
            if (groupInfo.members.size() == txids.size()) {
                boolean isFind = false;
                for (String txid : txids) {
                    boolean find = false;
                    for (UserInfo memberInfo : groupInfo.members) {
                        if (txid.equals(memberInfo.getTXUserId())) {
                            find = true;
                            break;
                        }
                    }
                    // isFind holds the result for the last txid checked, and the loop stops at the
                    // first miss, so it ends true only when every txid was found.
                    isFind = find;
                    if (!find)
                        break;
                }
                if (isFind) {
                    tagGroupInfo = groupInfo;
                    break;
                }
            }
        }
        // On reuse, the group chat opens with CLEAR_TOP and this page closes. Otherwise a new
        // group is requested, and the chat opens from onAddMemberSuccess.
        if (tagGroupInfo != null) {
            Intent intent = new Intent(WebActivity.this, ChatNewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
            intent.putExtra("groupID", tagGroupInfo.getTXGroupId());
            intent.putExtra("groupName", tagGroupInfo.getName());
            startActivity(intent);
            finish();
        } else {
            onCreateGroup(spaceInfo.getName(), txids, names, memberInfos);
        }
    }

    /**
     * The presenter's answer arrives in onCreateGroupSuccess, which adds the stored members.
     */
    public void onCreateGroup(String spaceName, ArrayList<String> txids, ArrayList<String> nicknames, ArrayList<MemberInfo> memberInfos) {
        // 群名为当前用户昵称加空间名称
        String groupname = GlobalData.getInstace().user.getNickName();
        // The group name is the user's nickname, an underscore and the space name; "nick" and
        // "Lobby" give "nick_Lobby".
        groupname = groupname + "_" + spaceName;

        createGroupPresenter.createGroup(txids, groupname, memberInfos);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes menus directly, so menus must still be the list the dialog was built
        // from.
        menuId=menus.get(position).getId();
        switch (menuId) {
            case 10002://联系物业
                advice();
                break;
            case 10003://分享给好友
                Intent intent = new Intent(WebActivity.this, NewShareWhereActivity.class);
                intent.putExtra("shareType", Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
                intent.putExtra("descJson", Desc);
                startActivity(intent);
                break;
            case 10004://空间详情
                intent = new Intent(WebActivity.this, SpaceInfoActivity.class);
                intent.putExtra("spaceId", spaceId);
                intent.putExtra("from_webActivity", true);
                startActivity(intent);
                break;
            case 10005://分享到微信
                shareWX(0, Desc);
                break;
            case 10006://分享到微信朋友圈
                shareWX(1, Desc);
                break;
            case 10007://自定义
                String url=menus.get(position).getParams().getUrl();
                webview.loadUrl(url + "?spaceId=" + spaceId+"&userId="+GlobalData.getInstace().user.getId()+"&token="+GlobalData.getInstace().user.getToken());
                break;
            case 10009://分享到QQ空间
                shareQQzone(Desc);
                break;
            case 10010://分享到微博
                shareWB(Desc);
                break;
            case 10011://取消关注
                spaceInfoPresenter.removeSpaceAttention(spaceId);
                break;
            default:
                // An unlisted id reaches the page only when the item's action is 2; it is reported
                // with Code 0 and empty data.
                if(menus.get(position).getAction()==2){
                    jsExecute(menuId,0,"","");
                }
                break;
        }
        // Every choice closes the dialog, including ids that do nothing.
        bottomGirdActionDialog.dismiss();
    }

    //js调用
    public void jsExecute(int Id,int Code,String Data,String Error){

        // Builds an object with Id, Code, Data and Error via Gson and passes it as a single-quoted
        // string to the page's RJSContainer.execute. jsExecute(2,0,"","") runs it with Id 2, Code
        // 0 and empty strings.
        Map map = new HashMap();
        map.put("Id",Id);
        map.put("Code",Code);
        map.put("Data",Data);
        map.put("Error",Error);
        String json = new Gson().toJson(map);
        webview.loadUrl("javascript:RJSContainer.execute('"+json+"')");

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }


    @Override
    public void OnShareBottomListener(Constant.GROUP_TYPE groupType) {
        // Opens the share target picker with the chosen group type and the current descriptor.
        Intent intent = new Intent(WebActivity.this, NewShareWhereActivity.class);
        intent.putExtra("shareType", groupType);
        intent.putExtra("descJson", Desc);
        startActivity(intent);
    }

    public void jsBack(View view) {
        // Without page menus, the WebView steps back in its own history when it can, and does
        // nothing otherwise.
        if (menus==null) {
            if (webview.canGoBack()) {
                webview.goBack();
            }
        }
        else{
            // Pops one level from both stacks and restores the new top. Stacks [A, B] leave [A]
            // with Desc A; a single level empties the stacks but leaves Desc and menus at their
            // last values.
            if(Desclist.size()>0) {
                Desclist.remove(Desclist.size() - 1);
                if(Desclist.size()>0) {
                    Desc = Desclist.get(Desclist.size() - 1);
                }
            }
            if(menuslist.size()>0) {
                menuslist.remove(menuslist.size() - 1);
                if(menuslist.size()>0) {
                    menus = menuslist.get(menuslist.size() - 1);
                }
            }
            // Clearing the dialog makes showPop rebuild it from the restored menus; id 2 is then
            // reported to the page.
            bottomGirdActionDialog=null;
            jsExecute(2, 0, "", "");
        }

    }

    @Override
    public void getUserAttentionSpacesSuccess(SpaceInfo spaceInfo) {
        GlobalHelper.getInstance().executeGroupChangeListener();
        // Keeps the current spaceId when one is set, and fills it from the result only when empty,
        // before contacting staff.
        if(RUtils.isEmpty(spaceId)){
            spaceId=spaceInfo.getSpaceId();
        }
        advice();
    }
    //初始化微信分享
    public void initWX() {
        // The instance is read by shareWX for every WeChat send.
        wxapi= RUtils.initWX(this);
    }
    /**
     * 获取token成功
     */
    @Override
    public void onGetTempTokenSuccess(String Token){
        // Adds the temporary token as a query parameter. ".../space" becomes
        // ".../space?tempToken=T", and ".../space?a=1" becomes ".../space?a=1&tempToken=T". The
        // changed weburl is what loads.
        if(weburl.contains("?")){
            weburl+="&tempToken=" + Token;
        }
        else{
            weburl+="?tempToken=" + Token;
        }
        webview.loadUrl(weburl);
    }

    @Override
    public void sendMsgLisenter(String content){
        // Text from the input dialog goes to the page under the current menuId, and then the
        // dialog closes.
        jsExecute(menuId, 0, content, "");
        hideInputPostView();
    }

    /**
     * 创建聊天群返回数据
     *
     * @param groupInfo 群组实例
     */
    @Override
    public void onCreateGroupSuccess(GroupInfo groupInfo) {
        // Relies on the jsonArray and receptionMembers from the addGroupChat call that started
        // this creation.
        addGroupMemberPresenter.addMembers(groupInfo, jsonArray,receptionMembers);
    }

    @Override
    public void onAddMemberSuccess(GroupInfo groupInfo) {
        // Listeners hear of the group change before the new chat opens; this page closes
        // afterwards.
        GlobalHelper.getInstance().executeGroupChangeListener();
        Intent intent = new Intent(WebActivity.this, ChatNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID", groupInfo.getTXGroupId());
        intent.putExtra("groupName", groupInfo.getName());
        startActivity(intent);
        finish();

    }


    /**
     * 删除聊天群成功返回函数
     */
    @Override
    public void onDeleteGroupSuccess() {

    }
    /**
     * 移除群成员成功返回函数
     */
    @Override
    public void onRemoveMemberSuccess() {

    }

    /**
     * 退出聊天群成功返回函数
     */
    @Override
    public void onQuitSuccess(GroupInfo groupInfo) {


    }



    //分享日志
    public void writeShareLog(int BrowsingType){
        Gson gson = new Gson();
        // Needs Desc to hold a descriptor with a Data.Url. The log carries spaceId, the user id,
        // the type and that URL.
        Map map = gson.fromJson(Desc,Map.class);
        map = (Map)map.get("Data");
        String url = (String)map.get("Url");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SpaceId",spaceId);
            jsonObject.put("UserId", GlobalData.getInstace().user.getId());
            jsonObject.put("BrowsingType",BrowsingType);
            jsonObject.put("BrowsingUrl",url);
            // Content is set only for the QQ, WeChat and Weibo types; any other type is logged
            // without it.
            if(BrowsingType == Constant.SPACE_BROWSING_TYPE_QQ){
                jsonObject.put("Content"," 分享到QQ空间");
            }
            else if(BrowsingType == Constant.SPACE_BROWSING_TYPE_WX){
                jsonObject.put("Content"," 分享到微信");
            }
            else if(BrowsingType == Constant.SPACE_BROWSING_TYPE_WB){
                jsonObject.put("Content"," 分享到微博");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        spaceLogPresenter.setSpaceBrowsingLog(spaceId,jsonObject);

    }

    @Override
    public void onGetMySpaceSuccess() {

    }

    @Override
    public void onWXShareSuccess() {
        // Logs the share under the WeChat browsing type, using the current Desc.
        writeShareLog(Constant.SPACE_BROWSING_TYPE_WX);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp!= null) {
            // Codes 0, 1 and 2 show success, cancel and failure toasts. Only success writes a log,
            // and any other code shows nothing.
            switch (baseResp.errCode) {
                case 0:
                    Toast.makeText(this, R.string.errcode_success, Toast.LENGTH_SHORT).show();
                    writeShareLog(Constant.SPACE_BROWSING_TYPE_WB);
                    break;
                case 1:
                    Toast.makeText(this, R.string.errcode_cancel, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(this,getString(R.string.errcode_fail) + 
                            "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
                    break;
            }

        }
    }

    @Override
    public void getSpacesInfoSuccess(SpaceInfo spaceInfo) {

    }

    @Override
    public void getSpacesInfoByConditionsSuccess(ArrayList<SpaceInfo> spaceInfos) {

    }

    @Override
    public void addUserAttentionSpacesSuccess(SpaceInfo spaceInfo) {

    }

    @Override
    public void removeSpaceAttentionSuccess(SpaceInfo spaceInfo) {
        // A null result skips the removal, but listeners are still notified and the page still
        // closes.
        if(spaceInfo!=null) {
            GlobalData.getInstace().spaceInfos.remove(spaceInfo);
        }
        GlobalHelper.getInstance().executeGroupChangeListener();
        finish();


    }
}
