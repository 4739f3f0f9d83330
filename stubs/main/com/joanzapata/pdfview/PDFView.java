// Stand-in for AndroidPdfViewer's PDFView (a PDF renderer): a plain View that takes the file and settings but draws no picture.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {
    private File file;
    private int page;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean showMinimap;
        private boolean enableSwipe = true;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator showMinimap(boolean showMinimap) {
            this.showMinimap = showMinimap;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        /**
         * Unlike the PDF library's load, which opens and renders the document, this stub decodes
         * no page and never reads showMinimap or enableSwipe.
         */
        public void load() {
            PDFView.this.file = file;
            PDFView.this.page = defaultPage;
            invalidate();
        }
    }
}
