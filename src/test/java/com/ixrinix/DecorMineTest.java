/*
 * Exercises the user's own decor pages (modou tasks, messages, owned themes, friends, recent
 * contacts, chat and daily sign-in) against a local server that ServerRule starts for each test.
 * Each test first puts its data on the server with plain GET calls through DecorUsers.get. It then
 * opens the page by Intent and waits with DecorUsers.waitFor for the page's asynchronous load
 * before asserting. setUp registers and logs in a fresh user, so every request runs as that user.
 * Pages hosted by DecorMineMainActivity are chosen by the "fragment" extra, which openPage fills
 * in.
 */
package com.ixrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.control.NewSearchCenter;
import com.tornetor.standin.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "me" side of the decor center: modou tasks, friends and a shake, chat, daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class DecorMineTest {

	/**
	 * A new server for each test, so balances, messages and sign-ins never carry over from one
	 * test to the next.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		DecorUsers.logIn(app, server, "mina"); // 50 modou
	}

	private BaseFragment openPage(String fragment) {
		// The "fragment" extra names the fragment class by its simple name, and that name decides
		// which page the activity shows.
		Intent intent = new Intent(app, DecorMineMainActivity.class).putExtra("fragment", fragment);
		DecorMineMainActivity page = Robolectric.buildActivity(DecorMineMainActivity.class, intent).setup().get();
		// Returned as BaseFragment; the caller casts it to the page it asked for.
		return (BaseFragment) page.getSupportFragmentManager().findFragmentById(R.id.decor_mine_container);
	}

	@Test
	public void modouPageShowsTheBalanceAndTheTasks() throws Exception {
		DecorTaskModouFrament modou = (DecorTaskModouFrament) openPage("DecorTaskModouFrament");
		GridView tasks = (GridView) modou.getView().findViewById(R.id.gridView_task);
		// The task adapter is set only after the load finishes, so a null adapter means the tasks
		// are not loaded yet.
		DecorUsers.waitFor(() -> tasks.getAdapter() != null);

		assertEquals(4, tasks.getAdapter().getCount());
		// startsWith is used because the balance text may carry more after the number; the user
		// starts with 50 modou.
		assertTrue(modou.modouText.getText().toString().startsWith("50"));
	}

	@Test
	public void modouTaskCellsStartWhatTheyShowForAUserNotInvited() throws Exception {
		DecorTaskModouFrament modou = (DecorTaskModouFrament) openPage("DecorTaskModouFrament"); // mina: Invited 0
		GridView tasks = (GridView) modou.getView().findViewById(R.id.gridView_task);
		DecorUsers.waitFor(() -> tasks.getAdapter() != null);
		Class<?>[] started = {DecorTaskSignInActivity.class, DecorTaskMoodActivity.class, NewSearchCenter.class};
		for (int i = 0; i < started.length; i++) {
			tasks.performItemClick(null, i, i);
			// getNextStartedActivity removes the intent it returns, so each round of the loop
			// checks only the activity started by its own click.
			assertEquals(started[i].getName(), shadowOf(modou.getActivity()).getNextStartedActivity().getComponent().getClassName());
		}
		tasks.performItemClick(null, 3, 3); // comment on a theme: back to the themes with a hint
		assertTrue(modou.getActivity().isFinishing());
		// Cell 3 finishes the page instead of starting another one and leaves the hint toast
		// behind.
		assertEquals(app.getString(R.string.theme_mood_hints), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myMessagesListBothSendersWithTheNameColoured() throws Exception {
		// The content is URL-encoded (%20 is a space, %2C a comma, %25 a percent sign); the final
		// assert checks that the page shows it decoded.
		DecorUsers.get(server.url() + "tools/SendMesssage.aspx?UserName=xiaoming&ToName=mina&ContentText=Hello%20Mina%2C%20100%25%20nice%20theme!");
		DecorUsers.get(server.url() + "tools/SendMesssage.aspx?UserName=designer&ToName=mina&ContentText=%5Bsmile%5D");
		DecorTaskMessageFrament page = (DecorTaskMessageFrament) openPage("DecorTaskMessageFrament");
		DecorUsers.waitFor(() -> page.messages.size() == 2);

		String[] names = {"Designer", "Xiao Ming"}; // newest first
		Spanned shown = null;
		for (int i = 0; i < 2; i++) { // in turn, as the list draws them
			// getView is called with no recycled view, so each row is built fresh from the
			// adapter's data.
			shown = (Spanned) ((TextView) page.messageAdapter.getView(i, null, null).findViewById(R.id.tv_msg)).getText();
			ForegroundColorSpan[] name = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
			// Exactly one coloured span per row, and it covers only the sender's display name, not
			// the message text.
			assertEquals(1, name.length);
			assertEquals(names[i], shown.subSequence(shown.getSpanStart(name[0]), shown.getSpanEnd(name[0])).toString());
		}
		// After the loop, shown holds the last row drawn, the older message, which reads as the
		// display name, a colon and the decoded text.
		assertEquals("Xiao Ming: Hello Mina, 100% nice theme!", shown.toString());
	}

	@Test
	public void myThemesRowListsTheBoughtAndCollectedThemes() throws Exception {
		DecorUsers.get(server.url() + "tools/BuyTheme.aspx?username=mina&themeid=2"); // Red Love, 20 modou
		DecorUsers.get(server.url() + "tools/CollectStyle.aspx?UserName=mina&StyleId=1"); // Blue Sky
		// DECORCENTER_WHICH 4 opens the center on page 4, the tab that the next line takes from
		// the pager adapter.
		DecorCenter center = Robolectric.buildActivity(DecorCenter.class, new Intent().putExtra("DECORCENTER_WHICH", 4)).setup().get();
		DecorTaskInfoFragment me = (DecorTaskInfoFragment) center.pagerAdapter.getItem(4);
		ListView rows = (ListView) me.getView().findViewById(R.id.listView_1);
		// Row 0 starts another DecorMineMainActivity; Robolectric only records that intent, so it
		// is taken and built by hand below.
		rows.performItemClick(null, 0, 0); // My themes
		Intent intent = shadowOf(center).getNextStartedActivity();
		DecorMineMainActivity page = Robolectric.buildActivity(DecorMineMainActivity.class, intent).setup().get();
		DecorTaskThemeFrament themes = (DecorTaskThemeFrament) page.getSupportFragmentManager().findFragmentById(R.id.decor_mine_container);
		DecorUsers.waitFor(() -> themes.themes.size() == 2);

		assertEquals(2, themes.adapter.getCount());
		// The collected theme comes before the bought one in the list.
		assertEquals("Blue Sky", themes.themes.get(0).title);
		assertEquals("Red Love", themes.themes.get(1).title);
	}

	@Test
	public void friendsListLoadsAndAFriendCanBeShaken() throws Exception {
		DecorUsers.get(server.url() + "tools/AddFriends.aspx?UserName=mina&ToName=designer");
		DecorTaskFriendsFrament friends = (DecorTaskFriendsFrament) openPage("DecorTaskFriendsFrament");
		DecorUsers.waitFor(() -> friends.friendList.size() == 1);
		// The friend request alone is enough for the friend to appear, and the row shows the
		// display name rather than the user name.
		assertEquals("Designer", friends.friendList.get(0).getResourceName());

		View row = friends.adapter.getView(0, null, null);
		// The shake button inside the row starts ShakeHimActivity; its recorded intent is built
		// into an activity below.
		row.findViewById(R.id.friend_shake).performClick();
		Intent shake = shadowOf(friends.getActivity()).getNextStartedActivity();
		ShakeHimActivity shakeHim = Robolectric.buildActivity(ShakeHimActivity.class, shake).setup().get();
		shakeHim.findViewById(R.id.shake_send).performClick();
		// The wait ends once the shake page finishes; only then is the toast checked.
		DecorUsers.waitFor(shakeHim::isFinishing);

		assertEquals(app.getString(R.string.shake_send_success), ShadowToast.getTextOfLatestToast());
		// The shake reaches the friend as a message that holds the shake_him text.
		assertTrue(DecorUsers.get(server.url() + "tools/GetMessages.aspx?UserName=designer").contains(app.getString(R.string.shake_him)));
	}

	@Test
	public void recentContactsShowTheLastMessage() throws Exception {
		DecorUsers.get(server.url() + "tools/SendMesssage.aspx?UserName=designer&ToName=mina&ContentText=Hi");
		DecorTaskRecentlyFrament recent = (DecorTaskRecentlyFrament) openPage("DecorTaskRecentlyFrament");
		DecorUsers.waitFor(() -> recent.items.size() == 1);

		assertEquals(1, recent.adapter.getCount());
	}

	/** Mina's chat with the designer, as the message list opens it. */
	private DecorTaskChatActivity openChat() {
		Intent intent = new Intent(app, DecorTaskChatActivity.class).putExtra("userName", "mina")
				.putExtra("talkerName", "designer").putExtra("talkerNickName", "Designer");
		return Robolectric.buildActivity(DecorTaskChatActivity.class, intent).setup().get();
	}

	@Test
	public void chatSendsAMessageAndShowsIt() throws Exception {
		DecorTaskChatActivity chat = openChat();
		chat.findViewById(R.id.btn_face).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_facechoose).getVisibility());

		((TextView) chat.findViewById(R.id.et_sendmessage)).setText("Hello designer");
		chat.findViewById(R.id.btn_send).performClick();
		DecorUsers.waitFor(() -> chat.messages.size() == 1 && chat.messages.get(0).getPosition() == 0);

		assertEquals(1, chat.adapter.getCount());
		// The server's talk record shows the message was really sent, not only shown on the
		// device.
		assertTrue(DecorUsers.get(server.url() + "tools/GetUserTalkRecord.aspx?UserName=designer&ToName=mina").contains("Hello designer"));
	}

	@Test
	public void dailySignInListsTodaysSignIns() throws Exception {
		// setupActivity builds the sign-in page without an intent; the button signs in the
		// logged-in user.
		DecorTaskSignInActivity signIn = Robolectric.setupActivity(DecorTaskSignInActivity.class);
		signIn.findViewById(R.id.signin_button).performClick();
		DecorUsers.waitFor(() -> signIn.items.size() == 1);

		assertEquals(1, signIn.adapter.getCount());
		// 55 is the starting 50 plus 5 for signing in.
		assertEquals(55, DecorUsers.serverModou(server, "mina"));
	}

	@Test
	public void chatRefreshAddsANewMessageToAShortTalk() throws Exception {
		DecorUsers.get(server.url() + "tools/SendMesssage.aspx?UserName=designer&ToName=mina&ContentText=One");
		DecorTaskChatActivity chat = openChat();
		DecorUsers.waitFor(() -> chat.messages.size() == 1);
		DecorUsers.get(server.url() + "tools/SendMesssage.aspx?UserName=designer&ToName=mina&ContentText=Two");
		// Runs one refresh now instead of waiting for the chat's timer.
		new ChatRefreshTask(chat).run(); // what the chat's timer runs
		DecorUsers.waitFor(() -> chat.messages.size() == 2);

		assertEquals(2, chat.messages.size());
		// The new message is appended at the end of the list.
		assertEquals("Two", chat.messages.get(1).getText());
	}

	@Test
	public void chatRefreshGoesOnAfterAFailedLoad() throws Exception {
		DecorTaskChatActivity chat = openChat();
		// The first load must end before the refresh below, or the two could overlap.
		DecorUsers.waitFor(() -> !chat.loading);
		// With the server stopped, the refresh request fails; the assert checks that loading is
		// reset anyway.
		server.server.stop(); // the connection drops
		new ChatRefreshTask(chat).run();
		DecorUsers.waitFor(() -> !chat.loading);

		assertTrue(!chat.loading); // else the timer never asks again
	}

	@Test
	public void signInListPagesOnWithoutLosingRows() throws Exception {
		// 13 users are registered but only 12 sign in now; user13 signs in later, between the two
		// page loads.
		for (int i = 1; i <= 13; i++)
			DecorUsers.get(server.url() + "tools/RegisterUser.aspx?UserName=user" + i + "&Password=x&Email=user" + i + "%40example.com");
		for (int i = 1; i <= 12; i++)
			DecorUsers.get(server.url() + "tools/AddTask.aspx?UserName=user" + i + "&TaskName=signin");
		DecorTaskSignInActivity signIn = Robolectric.setupActivity(DecorTaskSignInActivity.class);
		// The first load shows 10 rows, one page; the final loop shows that rows run from the
		// earliest sign-in.
		DecorUsers.waitFor(() -> signIn.items.size() == 10);
		signIn.loadRecent(false); // pull up: the short last page
		DecorUsers.waitFor(() -> signIn.items.size() == 12);
		DecorUsers.get(server.url() + "tools/AddTask.aspx?UserName=user13&TaskName=signin");
		// The second page now holds user11 to user13, and only user13 is new, so the list must
		// grow from 12 to 13, not to 15; rows already shown must not be added twice.
		signIn.loadRecent(false); // pull up again: that page, now of 3
		DecorUsers.waitFor(() -> signIn.items.size() == 13);

		assertEquals(13, signIn.items.size());
		// Also checks the order: row i is user i+1, so no row was lost, repeated or moved.
		for (int i = 0; i < 13; i++)
			assertEquals("user" + (i + 1), signIn.items.get(i).getNickname());
	}
}
