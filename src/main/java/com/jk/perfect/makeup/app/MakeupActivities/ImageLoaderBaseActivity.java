package com.jk.perfect.makeup.app.MakeupActivities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import d.f.a.b.d_2;

import java.io.File;

/**
 * Base activity with progress dialog helpers and image loader setup that runs only when c()
 * reports false.
 */
public class ImageLoaderBaseActivity extends f.a.a.a.a_2{

    /** Creates progress dialog by context and titleId resources Id of context string. */
    public static Dialog createProgressDialogById(Context ctx, int titleId, boolean cancelable) {
        // titleId must be a string resource, or getString throws Resources.NotFoundException.
        String title = ctx.getString(titleId);
        Dialog dlg = createProgressDialog(ctx, title, cancelable);
        return dlg;
    }

    /** Creates progress dialog by context and strTitle. */
    public static Dialog createProgressDialog(Context ctx, String strTitle, boolean cancelable) {
        Dialog dlg = null;
        ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(strTitle);
        dlg=progressDialog;
        return dlg;
    }

	/** Inits the image loader unless it reports that it is already set up. */
	protected void initImageLoaderIfNeeded() {
		// Setup is skipped when c() returns true, so repeated calls from several activities
		// configure the loader only once.
		if (!d.f.a.b.c_2.a().c()) {
			this.initImageLoader();
		}
	}

	/** Inits the image loader, with a memory cache size of 1/5 of the maximum heap. */
	private void initImageLoader() {
		File cacheDir = d.f.a.c.c_2.a(this);
		int memoryCacheSize;
		// Example: a 256 MiB limit (268435456 bytes) gives a memoryCacheSize of 53687091 bytes,
		// about 51 MiB.
		int memClass = (int) Runtime.getRuntime().maxMemory();
		memoryCacheSize = memClass / 5;

		d.f.a.b.b_2 defaultOptions = new d.f.a.b.b_2.b_3()
				.u(true)
				.v(true)
				.t();

		d_2.b_2 config = new d_2.b_2(this);
		// set default options
		config.u(defaultOptions);
		config.x(480,800, null);

		config.D(480, 800);

		config.F(3);

		config.G(3);
		config.E(d.f.a.b.f.b_2.FIFO);
		config.v();
		config.C(new d.f.a.a.b.b.b_2(memoryCacheSize));
		config.w(new d.f.a.a.a.b.b_2(cacheDir));
		config.y(new d.f.a.a.a.c.b_2());
		config.A(new d.f.a.b.i.a_2(this));
		config.z(new d.f.a.b.g.a_2(false));

		config.u(d.f.a.b.b_2.a());

		d_2 imageLoaderConfiguration = config.t();
		d.f.a.b.c_2.a().b(imageLoaderConfiguration);
	}
	
}
