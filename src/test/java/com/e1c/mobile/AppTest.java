/*
 * Robolectric tests for App. One test drives the activity through resume, pause and destroy and
 * checks sActivity and j at each step. The other starts the activity with notification extras,
 * then delivers new intents and checks what reaches NativeEngine as NativeStoreNotification calls.
 * setUp resets NativeEngine so each test counts only its own calls.
 */
package com.e1c.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import host.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	@Before
	public void setUp()
	{
		NativeEngine.reset();
	}

	/**
	 * Builds an intent carrying the five extras a stored notification is made from; only the text
	 * and the local flag vary, so recorded calls can be told apart by them.
	 */
	static Intent notificationIntent(String text, boolean local)
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.putExtra("text", text);
		intent.putExtra("title", "Title");
		intent.putExtra("base", "base1");
		intent.putExtra("data", "{\"k\":\"v\"}");
		intent.putExtra("local", local);
		return intent;
	}

	@Test
	public void appStartsAndTracksTheForeground()
	{
		ActivityController<App> controller = Robolectric.buildActivity(App.class).setup();
		assertSame(controller.get(), App.sActivity);
		assertTrue(App.sActivity.j);
		controller.pause();
		assertFalse(App.sActivity.j);
		controller.resume();
		assertTrue(App.sActivity.j);
		controller.pause().stop().destroy();
		assertNull(App.sActivity);
		// A plain launch intent has no notification extras, so nothing is stored.
		assertTrue(NativeEngine.calls("NativeStoreNotification").isEmpty());
	}

	@Test
	public void notificationExtrasGoToTheEngineOnStartAndOnNewIntent()
	{
		ActivityController<App> controller = Robolectric.buildActivity(App.class, notificationIntent("Started", true)).setup();
		controller.newIntent(notificationIntent("Again", false));
		assertEquals(2, NativeEngine.calls("NativeStoreNotification").size());
		// Each recorded call holds base, text, title, data and the local flag, in that order.
		assertArrayEquals(new Object[] { "base1", "Started", "Title", "{\"k\":\"v\"}", true }, NativeEngine.calls("NativeStoreNotification").get(0));
		assertArrayEquals(new Object[] { "base1", "Again", "Title", "{\"k\":\"v\"}", false }, NativeEngine.calls("NativeStoreNotification").get(1));

		// An intent lacking only the local extra produces no call, so the count stays at two.
		Intent noLocal = notificationIntent("No local", true);
		noLocal.removeExtra("local");
		controller.newIntent(noLocal);
		assertEquals(2, NativeEngine.calls("NativeStoreNotification").size());
	}
}
