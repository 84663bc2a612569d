// Stand-in for the old org.mime4j Message, which no registry serves: Apache James mime4j parses.
package org.mime4j.message;

import java.io.IOException;
import java.io.InputStream;

import org.apache.james.mime4j.message.DefaultMessageBuilder;
import org.apache.james.mime4j.message.MessageImpl;
import org.apache.james.mime4j.stream.MimeConfig;

public class Message extends MessageImpl {

    /** Parses a MIME message; lines may be of any length. */
    public Message(InputStream is) throws IOException {
        DefaultMessageBuilder builder = new DefaultMessageBuilder();
        builder.setMimeEntityConfig(MimeConfig.PERMISSIVE);
        org.apache.james.mime4j.dom.Message parsed = builder.parseMessage(is);
        setHeader(parsed.getHeader());
        setBody(parsed.getBody());
    }
}
