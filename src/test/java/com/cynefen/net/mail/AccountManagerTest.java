/*
 * Exercises AccountManager against Robolectric's application. Accounts are created and read back,
 * mirrored into the LocalStore database with their folders, copied, deleted, and moved between
 * internal storage and the SD card. setUp clears the singleton's preferences and resets Store, and
 * tearDown closes its database, so each test starts with no accounts. One test reads
 * account_info.db directly to check that saved logins keep one row per name.
 */
package com.cynefen.net.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.LocalStoreAccountsInfo;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.StoreDirectory;

import java.io.File;
import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

	private Context context;
	private AccountManager manager;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		manager = AccountManager.getInstance(context);
		// the singleton outlives the test's application: start each test with no accounts
		manager.mPreferences.edit().clear().commit();
		// Store is reset as well, since store() below goes through Store.getInstance.
		Store.clearStore();
	}

	@After
	public void tearDown() {
		manager.closemyDb();
	}

	private LocalStore store() throws Exception {
		// The store is looked up on each call rather than kept, so it follows the storage path
		// current at the time of the call.
		return (LocalStore) Store.getInstance(StoreDirectory.getStoreageUri(context), context);
	}

	@Test
	public void accountsAreCreatedListedAndTheFirstIsDefault() {
		Account anna = manager.createAccount("anna@mail.example", "secret");
		Account bob = manager.createAccount("bob@mail.example", "pw");
		bob.setLocalPushOpen(true);
		bob.setAutomaticCheckIntervalMinutes(15);
		// save writes bob's changed settings, which the assertions then read from a fresh copy
		// fetched by uuid.
		bob.save(manager, false);

		assertEquals(2, manager.getAccountsSize());
		assertEquals(anna, manager.getDefaultAccount());
		Account loaded = manager.getAccount(bob.getUuid());
		assertEquals("bob", loaded.getName());
		assertEquals("pw", loaded.getPassword());
		assertTrue(loaded.isLocalPushOpen());
		assertEquals(15, loaded.getAutomaticCheckIntervalMinutes());
		// Each account must get its own account number.
		assertFalse(anna.getAccountNumber() == loaded.getAccountNumber());

		manager.changeDefaultAccount(bob.getUuid());
		assertEquals(bob, manager.getDefaultAccount());
	}

	@Test
	public void accountsAreMirroredIntoTheLocalStoreAndDeleted() throws Exception {
		Account anna = manager.createAccount("anna@mail.example", "secret");
		Account bob = manager.createAccount("bob@mail.example", "pw");
		// insertaccountdata mirrors each account into the LocalStore. The store should then list
		// two accounts and six folders for anna.
		manager.insertaccountdata(anna);
		manager.insertaccountdata(bob);
		assertEquals(2, store().getAccounts().size());
		Cursor folders = store().listFolders(anna);
		assertEquals(6, folders.getCount());
		folders.close();

		assertTrue(manager.deleteAccount(anna.getUuid()));
		assertNull(manager.getAccount(anna.getUuid()));
		assertFalse(store().getAccounts().contains(anna));
		// With anna gone, bob's uuid is the only one left to become the default.
		assertEquals(bob.getUuid(), manager.choseUuidfordefault(anna.getUuid()));
	}

	@Test
	public void settingsAreCopiedToANewAccount() {
		Account anna = manager.createAccount("anna@mail.example", "secret");
		anna.setVibrate(true);
		anna.setMailSignature("-- Anna");
		anna.setFreeTimeOpen(true);
		anna.setRecvMailLimit(50);
		Account bob = manager.createAccount("bob@mail.example", "pw");

		// anna's settings were only set in memory. bob is read back through getAccount, so the
		// copy must reach his saved settings.
		AccountManager.copySettings2NewAccount(context, anna, bob);

		Account loaded = manager.getAccount(bob.getUuid());
		assertTrue(loaded.isVibrate());
		assertEquals("-- Anna", loaded.getMailSignature());
		assertTrue(loaded.isFreeTimeOpen());
		assertEquals(50, loaded.getRecvMailLimit());
	}

	@Test
	public void destroyingTheLastAccountDeletesTheLocalStore() throws Exception {
		Account anna = manager.createAccount("anna@mail.example", "secret");
		manager.insertaccountdata(anna);
		// The store URI is a file URI, and its path is the database file that must vanish along
		// with the last account.
		File db = new File(new URI(anna.getLocalStoreUri()).getPath());
		assertTrue(db.exists());

		manager.destroyAccounts(anna.getUuid());

		assertEquals(0, manager.getAccountsSize());
		assertFalse(db.exists());
	}

	@Test
	public void savedLoginsAreReplacedAndDeleted() {
		LocalStoreAccountsInfo info = new LocalStoreAccountsInfo(context);
		info.open();
		info.insertData("anna@mail.example", "old", "");
		// A second insert for the same name is expected to replace the first, so after bob is
		// deleted one row remains, with the password "new".
		info.insertData("anna@mail.example", "new", "");
		info.insertData("bob@mail.example", "pw", "");
		info.deleteData("bob@mail.example");
		info.close();

		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("account_info.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT name, password FROM account", null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("new", cursor.getString(1));
		cursor.close();
		db.close();
	}

	@Test
	public void theStoreFollowsTheSdCard() throws Exception {
		// With no SD card, the store starts on internal storage; its URI is kept for comparison
		// after moving back.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Account anna = manager.createAccount("anna@mail.example", "secret");
		manager.insertaccountdata(anna);
		String internal = anna.getLocalStoreUri();

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StoreDirectory.changeMOVICARD2SdCard(context);
		Account onCard = manager.getAccount(anna.getUuid());
		// An LSUriType of 1 goes with a store on the card, and the path check below confirms the
		// location.
		assertEquals(1, onCard.getLSUriType());
		assertTrue(new URI(onCard.getLocalStoreUri()).getPath()
				.startsWith(StoreDirectory.getExternalStoragePath()));
		LocalStore cardStore = (LocalStore) Store.getInstance(onCard.getLocalStoreUri(), context);
		// The account must be found in the store on the card, showing that its data moved with the
		// store.
		assertTrue(cardStore.getAccounts().contains(anna));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		StoreDirectory.changeSdCard2Other(context);
		// Removing the card must return the store to exactly the first internal URI.
		assertEquals(internal, manager.getAccount(anna.getUuid()).getLocalStoreUri());
	}
}
