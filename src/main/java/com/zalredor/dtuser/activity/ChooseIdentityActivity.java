/*
 * Screen where the user picks an identity source for a company and then, if that source has them,
 * a further authentication method before login. Corp metadata arrives as JSON in the launch
 * intent. On every resume, loadSources rebuilds the source list from that metadata, or, when there
 * is none, asks CorpMetadataPresenter for it using the stored corp code; onCropMetaDataLoaded then
 * either reloads the list or hands off to LoginUtil. Tapping a source runs onItemClick, which
 * picks a default authenticate, builds the child list and sets the next button's label. Tapping a
 * child starts a second metadata fetch. Intents from results, new intents and resumes are each
 * passed to the larksso entry point.
 */
package com.zalredor.dtuser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.bean.HybridInfo;
import com.zalredor.dtbase.common.AuthTypeEnum;
import com.zalredor.dtbase.common.IDPTypeEnum;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.CropMetaDataInfo;
import com.zalredor.dtdataengine.resp.CropMetaDataResp;
import com.zalredor.dtuser.R;
import com.zalredor.dtuser.adapter.AuthenticateAdapter;
import com.zalredor.dtuser.adapter.SourceAdapter;
import com.zalredor.dtuser.auth.LoginUtil;
import com.zalredor.dtuser.login.CorpMetadataPresenter;
import com.google.gson.Gson;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/dtuser/ChooseIdentityActivity")
public class ChooseIdentityActivity extends BaseActivity implements SourceAdapter.OnItemClickListener {
    /**
     * Intent extra key holding the corp metadata serialized as JSON by Gson.
     */
    public static final String EXTRA_CROP_META_DATA = "CropMetaDataInfo";
    public static final String EXTRA_CROP_CODE = "cropCode";
    private TextView nextButton;
    RecyclerView sourceList;
    RecyclerView authList;
    private LinearLayout authLayout;
    private LinearLayout authChildLayout;
    private TextView authChildText;
    ImageView authChildArrow;
    /**
     * Rows shown by SourceAdapter. The same list instance is handed to the adapter, so loadSources
     * clears and refills it in place.
     */
    private List<CropMetaDataInfo.SourceInfo> sources = new ArrayList();
    /**
     * Last source list taken from metadata. onCropMetaDataLoaded copies it into later metadata so
     * the original sources stay listed after a fetch for a child source.
     */
    private List<CropMetaDataInfo.SourceInfo> identitySources = new ArrayList();
    /**
     * Authenticates of the tapped source. This is the SourceInfo's own list, so entries added or
     * hidden in onItemClick change the metadata itself.
     */
    private List<CropMetaDataInfo.Authenticate> authenticates = new ArrayList();
    private CropMetaDataInfo cropMetaData;
    String cropCode;
    CorpMetadataPresenter presenter;
    private SourceAdapter sourceAdapter;
    private AuthenticateAdapter authAdapter;
    /**
     * Id of the tapped source. The child click handler sends it with the chosen authenticate.
     */
    String sourceId;
    /**
     * First authenticate with priority 1 for the tapped source, or null. It decides the next
     * button label and is left out of the child list.
     */
    CropMetaDataInfo.Authenticate defaultAuthenticate;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initDefaultHeader();
        this.presenter = new CorpMetadataPresenter(this);
        // If the extra is missing, metaDataJson is null, Gson.fromJson returns null, and
        // loadSources then falls back to fetching metadata.
        String metaDataJson = getIntent().getStringExtra(EXTRA_CROP_META_DATA);
        this.cropCode =  getIntent().getStringExtra(EXTRA_CROP_CODE);
         this.cropMetaData = new Gson().fromJson(metaDataJson, CropMetaDataInfo.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dtuser_activity_choose_identity;
    }

    @Override
    protected void initView() {
        this.nextButton = findViewById(R.id.tv_next);
        // Stays disabled until a source is tapped; updateNextButton and onItemClick enable it.
        this.nextButton.setEnabled(false);
        this.sourceList = findViewById(R.id.rv_source);
        this.authList = findViewById(R.id.rv_auth);
        this.authLayout = findViewById(R.id.ll_auth);
        this.authChildText = findViewById(R.id.tv_auth_child);
        this.authChildArrow = findViewById(R.id.img_auth_child);
        this.authChildLayout = findViewById(R.id.ll_auth_child);
    }

    @Override
    protected void initListener() {
        // The dialog opens on every initListener call until agreement is stored.
        if (!SpUtils.isPrivacyAgreed()) {
            LoginUtil.showPrivacyDialog(this, null);
        }
        setLeftClickListener(new CompanyLoginClickListener(this));
        this.nextButton.setOnClickListener(new ChooseIdentitySourceClickListener(this));
        this.authChildLayout.setOnClickListener(new ToggleVisibilityClickListener(this));
    }

    /**
     * Runs on each onResume and again after an initial fetch succeeds, so it must rebuild the list
     * from scratch each time.
     */
    private void loadSources() {
        if (getIntent() == null) {
            return;
        }
        // Cleared first so repeated resumes do not append the same sources twice.
        this.sources.clear();
        if (this.cropMetaData == null || this.cropMetaData.getIdenSourceList() == null) {
            // Without metadata, the stored corp code replaces the one from the intent. The empty
            // sourceId marks this as the initial fetch.
            String corpCode = SpUtils.getString("crop_code", "");
            this.cropCode = corpCode;
            if (this.presenter == null) {
                this.presenter = new CorpMetadataPresenter(this);
            }
            this.presenter.fetchCorpMetadata(corpCode, "", false);
        } else {
            // identitySources keeps the metadata's list itself, while sources receives its
            // entries.
            this.identitySources = this.cropMetaData.getIdenSourceList();
            this.sources.addAll(this.identitySources);
        }
        // Four or more sources get a fixed 248dp height with a scrollbar that never fades; at
        // density 3.0 the height is 744 px.
        if (this.sources.size() >= 4) {
            ViewGroup.LayoutParams params = this.sourceList.getLayoutParams();
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 248.0f, getResources().getDisplayMetrics());
            this.sourceList.setLayoutParams(params);
            this.sourceList.setScrollbarFadingEnabled(false);
            this.sourceList.setScrollBarFadeDuration(0);
        }
        // With no sources, no new adapter is made, so setAdapter gets the previous adapter or null
        // and the list shows no rows.
        if (!this.sources.isEmpty()) {
            this.sourceAdapter = new SourceAdapter(this, this.sources);
            this.sourceAdapter.setOnItemClickListener(this);
        }
        this.sourceList.setLayoutManager(new LinearLayoutManager(this));
        this.sourceList.setAdapter(this.sourceAdapter);
        // A single source is selected automatically
        if (this.sources != null && this.sources.size() == 1) {
            // The 800 ms delay gives the RecyclerView time to lay out row 0. The click goes
            // through SourceClickListener into onItemClick exactly as a tap would.
            this.sourceList.postDelayed(new ClickFirstChildRunnable(this), 800L);
        }
    }

    /**
     * Decodes the down-arrow drawable and rotates it 180 degrees so it points up. Each call
     * decodes a fresh bitmap from the resource.
     */
    final void rotateArrowIcon() {
        Bitmap bmp = BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.dtuser_ic_arrow_down);
        Matrix matrix = new Matrix();
        matrix.postRotate(180.0f);
        Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        this.authChildArrow.setImageBitmap(rotated);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result intent, which may be null, goes to the larksso entry point.
        com.ss.android.larksso.f.c().a(this, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        com.ss.android.larksso.f.c().a(this, intent);
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt before the current intent goes to the larksso entry point.
        loadSources();
        com.ss.android.larksso.f.c().a(this, getIntent());
    }

    /**
     * BridgeActivity is loaded by name through reflection. If it is missing, the exception is
     * printed and sent to Sentry and nothing opens. The url goes in both as the HybridInfo JSON
     * and as the "url" extra.
     */
    public void openHybridPage(String url) {
        HybridInfo hybridInfo = new HybridInfo();
        hybridInfo.setName(url);
        try {
            Intent intent = new Intent(this, Class.forName("com.zalredor.dthybridlib.activity.BridgeActivity"));
            intent.putExtra("hybrid_info", new Gson().toJson(hybridInfo));
            intent.putExtra("url", hybridInfo.getName());
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }
    }

    /**
     * Label follows the source's IDP type; any type that none of the three checks match gets the
     * generic next-step label.
     */
    private void updateNextButton(String authType) {
        this.nextButton.setEnabled(true);
        if (IDPTypeEnum.isDingTalk(authType)) {
            this.nextButton.setText(getString(R.string.dingtalk_authorization));
        } else if (IDPTypeEnum.isEnterpriseWeChat(authType)) {
            this.nextButton.setText(getString(R.string.qy_wechat_authorization));
        } else if (IDPTypeEnum.isFeishu(authType)) {
            this.nextButton.setText(getString(R.string.feishu_authorization));
        } else {
            this.nextButton.setText(getString(R.string.next_step));
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Reset so a default from a previously tapped source cannot carry over.
        this.defaultAuthenticate = null;
        CropMetaDataInfo.SourceInfo data = this.sources.get(position);
        if (data != null) {
            this.sourceId = data.getSourceId();
            this.authenticates = data.getAuthenticates();
            // A source with no authenticates proceeds directly: the label comes from its own type
            // and the auth panel is hidden.
            if (this.authenticates == null || this.authenticates.isEmpty()) {
                updateNextButton(data.getAuthType());
                this.authLayout.setVisibility(View.GONE);
                return;
            }
            // Only the first priority-1 entry is used if several have it.
            for (int i = 0; i < this.authenticates.size(); i++) {
                CropMetaDataInfo.Authenticate authenticate = this.authenticates.get(i);
                if (authenticate.getPriority() == 1) {
                    this.defaultAuthenticate = authenticate;
                    break;
                }
            }
            for (int i = 0; i < this.authenticates.size(); i++) {
                CropMetaDataInfo.Authenticate authenticate = this.authenticates.get(i);
                // Entries of this type are marked hidden in the shared list, so they never reach
                // showChildren.
                if ("xiaohongshu".equals(authenticate.getType())) {
                    authenticate.setShow(false);
                }
            }
            if (this.defaultAuthenticate != null) {
                // The selected source itself is offered as an extra authentication entry
                boolean isContain = false;
                for (int i = 0; i < this.authenticates.size(); i++) {
                    // Because the added entry goes into the source's own list, this check finds it
                    // on a second tap of the same source, so it is not added again.
                    if (this.sourceId.equals(this.authenticates.get(i).getSourceId())) {
                        isContain = true;
                    }
                }
                if (!isContain) {
                    CropMetaDataInfo.Authenticate sourceAuthenticate = new CropMetaDataInfo.Authenticate();
                    sourceAuthenticate.setNameCn(data.getAuthName());
                    sourceAuthenticate.setSourceId(data.getSourceId());
                    sourceAuthenticate.setShow(true);
                    this.authenticates.add(sourceAuthenticate);
                }
                // The default authenticate's type is checked with AuthTypeEnum, while
                // updateNextButton uses the source's type with IDPTypeEnum.
                String authenticateType = this.defaultAuthenticate.getType();
                if (AuthTypeEnum.isDingTalk(authenticateType)) {
                    this.nextButton.setText(getString(R.string.dingtalk_authorization));
                } else if (AuthTypeEnum.isEnterpriseWeChat(authenticateType)) {
                    this.nextButton.setText(getString(R.string.qy_wechat_authorization));
                } else if (AuthTypeEnum.isFeishu(authenticateType)) {
                    this.nextButton.setText(getString(R.string.feishu_authorization));
                } else {
                    updateNextButton(data.getAuthType());
                    if (this.authenticates.isEmpty()) {
                        this.authLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without a priority-1 entry the generic label is used even when children exist.
                this.nextButton.setText(getString(R.string.next_step));
            }
            this.nextButton.setEnabled(true);
            // Shown here, but hidden again below if no child qualifies.
            this.authLayout.setVisibility(View.VISIBLE);
            final List<CropMetaDataInfo.Authenticate> showChildren = new ArrayList<>();
            // Example: entries [A priority 1, B priority 2, C of type xiaohongshu] give
            // showChildren [B], plus the source entry added above when its priority is not 1.
            for (int i = 0; i < this.authenticates.size(); i++) {
                CropMetaDataInfo.Authenticate child = this.authenticates.get(i);
                if (child.isShow() && child.getPriority() != 1) {
                    showChildren.add(child);
                }
            }
            // When nothing is left to offer, the screen behaves like a source with no
            // authenticates.
            if (showChildren.size() <= 0) {
                updateNextButton(data.getAuthType());
                this.authLayout.setVisibility(View.GONE);
                return;
            }
            rotateArrowIcon();
            this.authList.setLayoutManager(new LinearLayoutManager(this));
            this.authAdapter = new AuthenticateAdapter(this, showChildren);
            // Positions index showChildren, which the lambda captures, not the full authenticates
            // list.
            this.authAdapter.setOnItemClickListener((v1, position1) -> {
                CropMetaDataInfo.Authenticate item = showChildren.get(position1);
                // An entry with no authId but a sourceId, like the source entry added above, asks
                // for that source's metadata by id. Any other entry is sent as an Authenticate
                // along with the tapped source's id.
                if (TextUtils.isEmpty(item.getAuthId()) && !TextUtils.isEmpty(item.getSourceId())) {
                    presenter.fetchCorpMetadata(cropCode, item.getSourceId(), false);
                } else {
                    presenter.fetchCorpMetadata(cropCode, sourceId, item);
                }
            });
            this.authList.setLayoutManager(new LinearLayoutManager(this));
            this.authList.setAdapter(this.authAdapter);
        }
    }

    /**
     * A non-empty sourceId means a child source was chosen, so login proceeds. An empty one is the
     * initial fetch from loadSources, so the list is rebuilt; metadata without a source list is not
     * fetched again.
     */
    public void onCropMetaDataLoaded(CropMetaDataResp data, String cropCode, String sourceId, Boolean fromIdSource) {
        this.cropMetaData = data.getData();
        // Overwrites the fetched source list with the one first shown, so a fetch for a child
        // source does not replace the rows.
        if(!this.identitySources.isEmpty()){
            data.getData().setIdenSourceList(this.identitySources);
        }
        if (!TextUtils.isEmpty(sourceId)) {
            // The fourth argument is true here; the company code screen passes false.
            LoginUtil.login(this, data, cropCode, true);
        } else if (this.cropMetaData != null && this.cropMetaData.getIdenSourceList() != null) {
            loadSources();
        }
    }

    /**
     * Passes the fetched metadata and chosen authenticate straight to LoginUtil.
     */
    public void onAuthenticateResult(CropMetaDataResp data, String cropCode, CropMetaDataInfo.Authenticate authenticate) {
        LoginUtil.loginWithAuthenticate(this, data, cropCode, authenticate);

    }
}
