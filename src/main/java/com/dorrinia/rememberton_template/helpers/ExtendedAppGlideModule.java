/*
 * An empty AppGlideModule that lets Glide's annotation processor generate the app's Glide setup
 * with default options.
 */
package com.dorrinia.rememberton_template.helpers;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class ExtendedAppGlideModule extends AppGlideModule {
}
