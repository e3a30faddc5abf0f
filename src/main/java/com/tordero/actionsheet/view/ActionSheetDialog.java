/*
 * Specialises ActionSheet so that builders chain as ActionSheetDialog.Builder and show() returns
 * the dialog it opened. The builder starts with the IOS7 style. setOnItemClickListener wraps the
 * caller's listener in an ItemClickListener that casts the sheet back to this type.
 */
package com.tordero.actionsheet.view;

import android.content.Context;

import com.tordero.actionsheet.ActionSheetResources;

/**
 * ActionSheet built through createBuilder, whose item listener receives this dialog.
 */
public class ActionSheetDialog extends ActionSheet {
    public ActionSheetDialog(Context context, ActionSheet.Builder builder) {
        super(context, builder);
    }

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public interface OnItemClickListener {
        void onItemClick(ActionSheetDialog actionSheet, int index);
    }

    public static class Builder extends ActionSheet.Builder {
        private final Context context;

        public Builder(Context context) {
            super(context);
            this.context = context;
            setTheme(ActionSheetResources.Style.ActionSheetStyleIOS7);
        }

        /**
         * setTheme, setItems and setCancelText only narrow the return type, so chained calls keep
         * this Builder.
         */
        @Override
        public Builder setTheme(int theme) {
            super.setTheme(theme);
            return this;
        }

        @Override
        public Builder setItems(String... items) {
            super.setItems(items);
            return this;
        }

        @Override
        public Builder setCancelText(String cancelText) {
            super.setCancelText(cancelText);
            return this;
        }

        public Builder setOnItemClickListener(final OnItemClickListener listener) {
            setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(ActionSheet sheet, int position) {
                    // The cast holds for sheets opened through show() below, which always builds
                    // an ActionSheetDialog.
                    listener.onItemClick((ActionSheetDialog) sheet, position);
                }
            });
            return this;
        }

        @Override
        public ActionSheetDialog show() {
            // Each call builds and shows a new dialog from this builder's settings.
            ActionSheetDialog dialog = new ActionSheetDialog(context, this);
            dialog.show();
            return dialog;
        }
    }
}
