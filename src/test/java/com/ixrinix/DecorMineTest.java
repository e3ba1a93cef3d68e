package com.ixrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.miraria.R;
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

	@Rule
	public ServerRule server = new ServerRule();

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		DecorUsers.logIn(app, server, "mina"); // 50 modou
	}

	private BaseFragment openPage(String fragment) {
		Intent intent = new Intent(app, DecorMineMainActivity.class).putExtra("fragment", fragment);
		DecorMineMainActivity page = Robolectric.buildActivity(DecorMineMainActivity.class, intent).setup().get();
		return (BaseFragment) page.getSupportFragmentManager().findFragmentById(R.id.decor_mine_container);
	}

	@Test
	public void modouPageShowsTheBalanceAndTheTasks() throws Exception {
		DecorTaskModouFrament modou = (DecorTaskModouFrament) openPage("DecorTaskModouFrament");
		GridView tasks = (GridView) modou.getView().findViewById(R.id.gridView_task);
		DecorUsers.waitFor(() -> tasks.getAdapter() != null);

		assertEquals(4, tasks.getAdapter().getCount());
		assertTrue(modou.modouText.getText().toString().startsWith("50"));
	}

	@Test
	public void friendsListLoadsAndAFriendCanBeShaken() throws Exception {
		DecorUsers.get(server.url() + "tools/AddFriends.aspx?UserName=mina&ToName=designer");
		DecorTaskFriendsFrament friends = (DecorTaskFriendsFrament) openPage("DecorTaskFriendsFrament");
		DecorUsers.waitFor(() -> friends.friendList.size() == 1);
		assertEquals("Designer", friends.friendList.get(0).getResourceName());

		View row = friends.adapter.getView(0, null, null);
		row.findViewById(R.id.friend_shake).performClick();
		Intent shake = shadowOf(friends.getActivity()).getNextStartedActivity();
		ShakeHimActivity shakeHim = Robolectric.buildActivity(ShakeHimActivity.class, shake).setup().get();
		shakeHim.findViewById(R.id.shake_send).performClick();
		DecorUsers.waitFor(shakeHim::isFinishing);

		assertEquals(app.getString(R.string.shake_send_success), ShadowToast.getTextOfLatestToast());
		assertTrue(DecorUsers.get(server.url() + "tools/GetMessages.aspx?UserName=designer").contains(app.getString(R.string.shake_him)));
	}

	@Test
	public void recentContactsShowTheLastMessage() throws Exception {
		DecorUsers.get(server.url() + "tools/SendMesssage.aspx?UserName=designer&ToName=mina&ContentText=Hi");
		DecorTaskRecentlyFrament recent = (DecorTaskRecentlyFrament) openPage("DecorTaskRecentlyFrament");
		DecorUsers.waitFor(() -> recent.items.size() == 1);

		assertEquals(1, recent.adapter.getCount());
	}

	@Test
	public void chatSendsAMessageAndShowsIt() throws Exception {
		Intent intent = new Intent(app, DecorTaskChatActivity.class).putExtra("userName", "mina")
				.putExtra("talkerName", "designer").putExtra("talkerNickName", "Designer");
		DecorTaskChatActivity chat = Robolectric.buildActivity(DecorTaskChatActivity.class, intent).setup().get();
		chat.findViewById(R.id.btn_face).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_facechoose).getVisibility());

		((TextView) chat.findViewById(R.id.et_sendmessage)).setText("Hello designer");
		chat.findViewById(R.id.btn_send).performClick();
		DecorUsers.waitFor(() -> chat.messages.size() == 1 && chat.messages.get(0).getPosition() == 0);

		assertEquals(1, chat.adapter.getCount());
		assertTrue(DecorUsers.get(server.url() + "tools/GetUserTalkRecord.aspx?UserName=designer&ToName=mina").contains("Hello designer"));
	}

	@Test
	public void dailySignInListsTodaysSignIns() throws Exception {
		DecorTaskSignInActivity signIn = Robolectric.setupActivity(DecorTaskSignInActivity.class);
		signIn.findViewById(R.id.signin_button).performClick();
		DecorUsers.waitFor(() -> signIn.items.size() == 1);

		assertEquals(1, signIn.adapter.getCount());
		assertEquals(55, DecorUsers.serverModou(server, "mina"));
	}
}
