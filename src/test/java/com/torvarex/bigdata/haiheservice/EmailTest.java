package com.torvarex.bigdata.haiheservice;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

import org.junit.Test;

/** /email/send delivers through EmailUtils to the SMTP stand-in; the mail is read back over its POP3 side. */
public class EmailTest extends WebAppTestBase {

    /** "from|to|subject|content" of each message in the mailbox of address (GreenMail: any password). */
    private static String mailbox(String address) throws Exception {
        // Connects with the mail address as the user name.
        Store store = Session.getInstance(new Properties()).getStore("pop3");
        store.connect("127.0.0.1", 3110, address, "any");
        try {
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_ONLY);
            StringBuilder sb = new StringBuilder();
            for (Message m : inbox.getMessages()) {
                // Both recipients appear in the To header, so each inbox yields the same line; the
                // content is trimmed before it is compared.
                sb.append(Arrays.toString(m.getFrom())).append('|').append(Arrays.toString(m.getRecipients(Message.RecipientType.TO)))
                        .append('|').append(m.getSubject()).append('|').append(String.valueOf(m.getContent()).trim()).append('\n');
            }
            // close(false) leaves the messages in place, and the finally block closes the store
            // even if reading fails.
            inbox.close(false);
            return sb.toString();
        } finally {
            store.close();
        }
    }

    @Test
    public void sendDeliversToEveryRecipient() throws Exception {
        // A base-36 nanoTime suffix makes the addresses and subject new for each run, so each
        // mailbox holds only this message.
        String run = Long.toString(System.nanoTime(), 36);
        String one = "h9-one-" + run + "@example.org";
        String two = "h9-two-" + run + "@example.org";
        assertEquals("Success", post("/email/send", "{\"to\":[\"" + one + "\",\"" + two + "\"],\"subject\":\"舆情 h9 " + run
                + "\",\"content\":\"正文 h9 content\"}").getString("code"));
        String expected = "[haihe@localhost]|[" + one + ", " + two + "]|舆情 h9 " + run + "|正文 h9 content\n";
        assertEquals(expected, mailbox(one));
        assertEquals(expected, mailbox(two));
    }

    @Test
    public void sendRejectsMissingFieldsAndBadAddresses() throws Exception {
        // An empty subject or a missing "to" gives the error message.
        assertEquals("参数错误", post("/email/send", "{\"to\":[\"h9@example.org\"],\"subject\":\"\",\"content\":\"x\"}").getString("msg"));
        assertEquals("参数错误", post("/email/send", "{\"subject\":\"s\",\"content\":\"x\"}").getString("msg"));
        String bad = post("/email/send", "{\"to\":[\"not an address\"],\"subject\":\"s\",\"content\":\"x\"}").toJSONString();
        // A malformed address yields only code Failed, with no msg field.
        assertEquals("{\"code\":\"Failed\"}", bad);
    }
}
