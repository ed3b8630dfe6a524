/*
 * Binds a list of files to rows that show the file name, a size and date line, an icon chosen by
 * file type, and open and delete buttons. Binding reads the file at the holder's sub-position from
 * the adapter and clears the row if that file is gone or is not a regular file. Taps on the
 * buttons are forwarded with the bound file to an ItemActionListener, which does the actual
 * opening or deleting. Focus changes on each button swap its rounded background and text colour
 * and bounce its scale between 1 and 1.1.
 */
package com.galbelix.store.appstore.ui.remote.file;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.format.DateFormat;
import android.view.View;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASFrameLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.ui.remote.view.ThumbnailImageWorker;
import com.galbelix.store.appstore.ui.remote.view.UploadFileIconTile;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.FileTypeUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.provider.util.FileUtils;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.f.c_2;

import java.io.File;

public class InstallFileAdapter extends c_2<File> {
    /**
     * Holds one row's views and rebinds them for whichever file the recycler assigns, so every
     * bind must reset icon, text and click targets.
     */
    public static class InstallFileViewHolder extends com.wangjie.seizerecyclerview.SeizeViewHolder {
        private ASFrameLayout rootView;
        private UploadFileIconTile iconView;
        private ASTextView nameView;
        private ASTextView infoView;
        private ASTextView openButton;
        public ASTextView deleteButton;

        /**
         * Source of items for binding; positions are checked against its item count before getItem
         * is called.
         */
        private InstallFileAdapter adapter;
        /**
         * May be null, in which case open and delete taps are silently ignored.
         */
        private ItemActionListener itemListener;
        private Context context;

        public InstallFileViewHolder(View itemView, InstallFileAdapter adapter, ItemActionListener listener, Context context) {
            super(itemView);

            rootView = (ASFrameLayout) itemView.findViewById(R.id.remote_install_item_root);
            iconView = (UploadFileIconTile) itemView.findViewById(R.id.remote_install_item_icon);
            nameView = (ASTextView) itemView.findViewById(R.id.remote_install_item_name);
            infoView = (ASTextView) itemView.findViewById(R.id.remote_install_item_info);
            openButton = (ASTextView) itemView.findViewById(R.id.remote_install_item_open);
            deleteButton = (ASTextView) itemView.findViewById(R.id.remote_install_item_delete);

            // The row and both buttons start with their unfocused rounded backgrounds; the focus
            // handlers later switch between this state and the focused one.
            rootView.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(itemView.getContext(),
                            R.color.remote_step_big_bg),
                    ResourceUtils.scaleWidth(16)));
            openButton.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(itemView.getContext(),
                            R.color.setting_item_bg),
                    ResourceUtils.scaleWidth(10)));
            deleteButton.setBackground(DrawableUtils.createRoundedDrawable(
                    ResourceUtils.getColor2(itemView.getContext(),
                            R.color.setting_item_bg),
                    ResourceUtils.scaleWidth(10)));

            this.adapter = adapter;
            this.itemListener = listener;
            this.context = context;

            // Focus listeners are attached once per holder, not per bind, because their styling
            // does not depend on which file is shown.
            openButton.setOnFocusChangeListener((v, hasFocus) -> onOpenFocusChange(itemView, v, hasFocus));
            deleteButton.setOnFocusChangeListener((v, hasFocus) -> onDeleteFocusChange(itemView, v, hasFocus));
        }

        private String formatDate(File file) {
            // Formats the last-modified time as a four-digit year, month and day joined by
            // hyphens; a missing file reports 0, which formats as the epoch day.
            String time = DateFormat.format("yyyy-MM-dd", file.lastModified()).toString();
            return time;
        }

        private void onOpenFocusChange(View itemView, View v, boolean hasFocus) {
            // Gaining focus animates from 1 to 1.1, losing it animates back from 1.1 to 1, so the
            // two calls mirror each other.
            AnimationUtils2.bounceScale(openButton, hasFocus ? 1f : 1.1f, hasFocus ? 1.1f : 1f);
            if(hasFocus) {
                openButton.setBackground(DrawableUtils.createRoundedDrawable(
                        ResourceUtils.getColor2(itemView.getContext(),
                                R.color.home_title_view_bg),
                        ResourceUtils.scaleWidth(10)));
                openButton.setTextColor(openButton.getContext().getResources().getColor(R.color.home_title_view_focus));
            } else {
                openButton.setBackground(DrawableUtils.createRoundedDrawable(
                        ResourceUtils.getColor2(itemView.getContext(),
                                R.color.setting_item_bg),
                        ResourceUtils.scaleWidth(10)));
                openButton.setTextColor(openButton.getContext().getResources().getColor(R.color.setting_item_tv_color));
            }
        }

        private void onDeleteFocusChange(View itemView, View v, boolean hasFocus) {
            // Same scaling and colour swap as the open button, applied to the delete button.
            AnimationUtils2.bounceScale(deleteButton, hasFocus ? 1f : 1.1f, hasFocus ? 1.1f : 1f);
            if(hasFocus) {
                deleteButton.setBackground(DrawableUtils.createRoundedDrawable(
                        ResourceUtils.getColor2(itemView.getContext(),
                                R.color.home_title_view_bg),
                        ResourceUtils.scaleWidth(10)));
                deleteButton.setTextColor(deleteButton.getContext().getResources().getColor(R.color.home_title_view_focus));
            } else {
                deleteButton.setBackground(DrawableUtils.createRoundedDrawable(
                        ResourceUtils.getColor2(itemView.getContext(),
                                R.color.setting_item_bg),
                        ResourceUtils.scaleWidth(10)));
                deleteButton.setTextColor(deleteButton.getContext().getResources().getColor(R.color.setting_item_tv_color));
            }
        }

    /**
     * Forwards the bound file to the listener; the view argument is not used.
     */
    private void onOpenClick(File file, View v) {
        if(itemListener != null) {
            itemListener.onOpen(file);
        }
    }

    private void onDeleteClick(File file, View v) {
        if(itemListener != null) {
            itemListener.onDelete(file);
        }
    }

        /**
         * Picks an icon by testing the file as APK, image, video, document and audio, in that
         * order, so the first match wins. Each matched branch returns early; a file matching none,
         * or any throwable raised along the way, falls through to the generic unknown icon at the
         * end.
         */
        private void bindFileIcon(File file) {
            try {
                // Clears the drawable and thumbnail left over from the file this recycled row
                // showed before.
                iconView.setImageDrawable(null);
                iconView.setThumbnail(null);
                if(FileTypeUtils.isApk(file)) {
                    PackageInfo info = itemView.getContext().getPackageManager()
                            .getPackageArchiveInfo(file.getAbsolutePath(), 0);
                    // Pointing both source paths at the archive lets loadIcon read the icon from
                    // the uninstalled APK's resources.
                    info.applicationInfo.sourceDir = file.getAbsolutePath();
                    info.applicationInfo.publicSourceDir = file.getAbsolutePath();
                    // Sets the APK placeholder first, then replaces it with the archive's own icon
                    // on the next call.
                    iconView.setImageDrawable(ResourceUtils.getDrawableOrEmpty(context,
                            R.drawable.apk_default));
                    iconView.setImageDrawable(
                            info.applicationInfo.loadIcon(itemView.getContext().getPackageManager()));
                    return;
                } else if(FileTypeUtils.isImage(file)) {
                    iconView.loadThumbnail(file.getPath(), ThumbnailImageWorker.ImageType.local_img);
                    // When the thumbnail has not been drawn by the time loadThumbnail returns, a
                    // type placeholder is shown instead.
                    if(!iconView.isBitmapDrawn) {
                        iconView.setImageDrawable(ResourceUtils.getDrawableOrEmpty(context,
                                R.drawable.img_default));
                    }
                    return;
                } else if(FileTypeUtils.isVideo(file)) {
                    iconView.loadThumbnail(file.getPath(), ThumbnailImageWorker.ImageType.local_video);
                    if(!iconView.isBitmapDrawn) {
                        iconView.setImageDrawable(ResourceUtils.getDrawableOrEmpty(context,
                                R.drawable.video_default));
                    }
                    return;
                } else if(FileTypeUtils.isDocument(file)) {
                    iconView.setImageDrawable(ResourceUtils.getDrawableOrEmpty(context,
                            R.drawable.office_default));
                    return;
                } else if(FileTypeUtils.isAudio(file)) {
                    iconView.setImageDrawable(ResourceUtils.getDrawableOrEmpty(context,
                            R.drawable.music_default));
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            iconView.setImageDrawable(ResourceUtils.getDrawableOrEmpty(itemView.getContext(),
                    R.drawable.unknow_default));
        }

        @Override
        public void U(com.wangjie.seizerecyclerview.SeizeViewHolder holder, SeizePosition position) {
            // Rejects a null position or a sub-position past the end of the adapter, leaving the
            // row as it was.
            if(position == null || position.getSubPosition() >= adapter.getItemCount()) {
                return;
            }
            File file = adapter.getItem(position.getSubPosition());
            // Files deleted, or no longer regular files, since the list was built leave an empty
            // row with no click targets.
            if(file == null || !file.exists() || !file.isFile()) {
                nameView.setText("");
                infoView.setText("");
                iconView.setImageDrawable(null);
                iconView.setThumbnail(null);
                openButton.setOnClickListener(null);
                deleteButton.setOnClickListener(null);
                return;
            }

            nameView.setText(file.getName());
            // The string resource is a format pattern that receives the formatted size first and
            // the date second.
            infoView.setText(String.format(
                    infoView.getResources().getString(R.string.remotes_install_file_info),
                    FileUtils.formatSize(file),
                    formatDate(file)
            ));
            bindFileIcon(file);

            // The lambdas capture this bind's file, and rebinding replaces them, so taps always
            // act on the file currently shown.
            openButton.setOnClickListener(v -> onOpenClick(file, v));
            deleteButton.setOnClickListener(v -> onDeleteClick(file, v));
        }
    }

    /**
     * Implemented by the screen that owns the list; it receives the file whose open or delete
     * button was tapped.
     */
    public interface ItemActionListener {
        void onOpen(File file);
        void onDelete(File file);
    }
}
