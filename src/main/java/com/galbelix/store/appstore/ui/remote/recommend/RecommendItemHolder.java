/*
 * Binds one recommended app to a RecommendItemView and acts on taps. Binding takes the item at the
 * sub-source position from the shared adapter and shows either an installed app's icon and label,
 * when the item carries a ResolveInfo, or a remote icon and title. A tap either follows the item's
 * jump link and closes the dialog, or opens the local file with the chosen app, first saving that
 * app as the MIME type's default if the dialog's toggle is selected.
 */
package com.galbelix.store.appstore.ui.remote.recommend;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.provider.dal.net.http.response.remote.OpenRecommendResponse;
import com.galbelix.store.provider.dal.prefs.SpUtil;
import com.galbelix.store.provider.util.FileUtils;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.io.File;

public class RecommendItemHolder extends TransitionViewHolder implements View.OnClickListener{
    private File localFile;
    private RecommendItemView itemView;
    private FocusFilterAdapter<OpenRecommendResponse.RecommendEntity.RecommendData> dataSource;
    /**
     * Last item bound or transitioned; onClick reads it, so a tap acts on whatever was bound most
     * recently.
     */
    private OpenRecommendResponse.RecommendEntity.RecommendData currentData;
    private RecommendDialog dialog;

    public RecommendItemHolder(ViewGroup parent, FocusFilterAdapter<OpenRecommendResponse.RecommendEntity.RecommendData> dataSource, RecommendDialog dialog, File file) {
        super(new RecommendItemView(parent.getContext()));

        this.dataSource = dataSource;
        this.dialog = dialog;
        localFile = file;
        itemView = (RecommendItemView) super.itemView;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onBindData(com.wangjie.seizerecyclerview.SeizeViewHolder holder, SeizePosition position) {
        // The recommend tag is hidden for items already installed locally and shown for all other
        // items.
        currentData = dataSource.getItemOrNull(position.getSubSourcePosition());
        if (currentData.isLocalApp()) {
            itemView.recommendTag.setVisibility(View.GONE);
        } else {
            itemView.recommendTag.setVisibility(View.VISIBLE);
        }
        // Items with a ResolveInfo take their icon and label from the package manager; all other
        // items load a remote icon URL and use their title.
        if (currentData.getResolveInfo() != null){
            PackageManager pm = dialog.getContext().getPackageManager();
            Drawable icon = currentData.getResolveInfo().loadIcon(pm);
            CharSequence label = currentData.getResolveInfo().activityInfo.applicationInfo.loadLabel(pm);
            itemView.iconView.setImageDrawable(icon);
            itemView.nameView.setText(label);
        } else {
            ImageLoader.loadPlaceholder(currentData.getIcon(), itemView.iconView);
            itemView.nameView.setText(currentData.getTitle());
        }
    }

    @Override
    public void onStartTransition(com.wangjie.seizerecyclerview.SeizeViewHolder holder, SeizePosition position) {
        // Refreshes icon and name the same way as onBindData but leaves the recommend tag
        // untouched.
        currentData = dataSource.getItemOrNull(position.getSubSourcePosition());
        if (currentData.getResolveInfo() != null){
            PackageManager pm = dialog.getContext().getPackageManager();
            Drawable icon = currentData.getResolveInfo().loadIcon(pm);
            CharSequence label = currentData.getResolveInfo().activityInfo.applicationInfo.loadLabel(pm);
            itemView.iconView.setImageDrawable(icon);
            itemView.nameView.setText(label);
        } else {
            ImageLoader.loadPlaceholder(currentData.getIcon(), itemView.iconView);
            itemView.nameView.setText(currentData.getTitle());
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
    }

    @Override
    public void onClick(View v) {
        if (currentData == null){
            return;
        }
        // A jump config takes precedence: the link is routed and the dialog is dismissed even if a
        // file is present.
        if (currentData.getJumpConfig() != null){
            LinkRouter.route(v.getContext(), currentData.getJumpConfig().getLink());
            dialog.dismiss();
            dialog.refreshPresenter();
        } else if (currentData.getResolveInfo() != null && localFile != null){
            if (dialog.isSelected()) {
                // The extension is taken from the file URI and mapped to a MIME type; a name with
                // no recognised extension gives null, and no default is saved.
                String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(localFile).toString());
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mimeType != null) {
                    // Stores the chosen package under the MIME type key, so later opens of that
                    // type can find this app.
                    SpUtil.putDefaultString(mimeType, currentData.getResolveInfo().activityInfo.packageName);
                }
            }
            // Hands the file and the chosen activity to FileUtils; an item with neither a jump
            // config nor a ResolveInfo and file does nothing.
            FileUtils.startInstall(dialog.getContext(), localFile, currentData.getResolveInfo());
        }
    }
}
