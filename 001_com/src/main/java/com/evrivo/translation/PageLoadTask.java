/*
 * Runnable that the JavaScript bridge posts to the main looper, so the URL it built reaches
 * TranslateImpl.handleUrl on the UI thread.
 */
package com.evrivo.translation;

final class PageLoadTask
	implements Runnable
	{
	final String text;
	final TranslateImpl$JavaScriptEvrivo owner;

	PageLoadTask(TranslateImpl$JavaScriptEvrivo owner, String text)
		{
		this.owner = owner;
		this.text = text;
		}
	public final void run()
		{
		owner.owner.handleUrl(owner.owner.activity, this.text);
		}
	}
