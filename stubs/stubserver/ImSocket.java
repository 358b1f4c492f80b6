package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.protobuf.rpc.UserAccess;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the IM server's long socket (the "LBS" host of the IM environments): frames of an
 * 8-byte header (flag 17486, version, operation, body length) and a protobuf Body. It signs a user
 * in with the sign-in service's access token, keeps each conversation's messages (ImRoutes holds
 * the conversations), hands a sent message to the other members' inboxes and pushes it to those
 * online, and answers history, read marks and receipt summaries.
 */
public final class ImSocket implements StubServer.StreamHandler {

    private static final int FLAG = 17486;
    private static final int OP_REQUEST = 1;
    private static final int OP_RESPONSE = 2;
    private static final int OP_HEARTBEAT = 3;
    private static final int OP_HEARTBEAT_ACK = 4;

    static final int AUTH = 12288;
    static final int LOGOUT = 12289;
    static final int ACK_INBOX = 20501;
    static final int SEND = 28673;
    static final int GET_MSGS = 28724;
    static final int MARK_READ = 28725;
    static final int MARK_DELIVERED = 28726;
    static final int BURN = 28727;
    static final int RECEIPT_SUMMARY = 28728;

    static final int PUSH_INBOX = -20486;
    static final int PUSH_INBOX_BATCH = -20487;
    static final int PUSH_KICKED = -16386;
    static final int PUSH_DELIVERED = -28721;
    static final int PUSH_READ = -28722;

    /** Signed-in connections by uid. */
    private static final Map<Long, List<Connection>> ONLINE = new ConcurrentHashMap<Long, List<Connection>>();
    /** Inbox messages not acknowledged yet, by uid. */
    private static final Map<Long, List<Sync.InboxMsg>> INBOX = new ConcurrentHashMap<Long, List<Sync.InboxMsg>>();
    private static final AtomicInteger SEQ = new AtomicInteger(1);
    /** Sign-ins refused, by the uid they named. */
    private static final Map<String, Integer> REFUSED = new java.util.HashMap<String, Integer>();
    private static long sNextInboxId = 1;

    @Override
    public void serve(Socket socket) throws IOException {
        Connection c = new Connection(socket);
        try {
            c.loop();
        } finally {
            if (c.uid != 0) {
                List<Connection> list = ONLINE.get(c.uid);
                if (list != null) {
                    list.remove(c);
                }
            }
        }
    }

    /** How many sign-ins naming the uid were refused (a token the sign-in service did not give). */
    public static int refusals(long uid) {
        synchronized (REFUSED) {
            Integer n = REFUSED.get(String.valueOf(uid));
            return n == null ? 0 : n;
        }
    }

    /** Whether the user has a signed-in connection now. */
    public static boolean isOnline(long uid) {
        List<Connection> list = ONLINE.get(uid);
        return list != null && !list.isEmpty();
    }

    /**
     * Puts a message of the conversation into the inbox of each member but the sender (the
     * sender's own devices are left out) and pushes it to those online.
     */
    static void deliver(ImRoutes.Conv conv, JSONObject msg) {
        long sender = msg.getLongValue("sender_uid");
        for (Long member : conv.members()) {
            if (member == sender) {
                continue;
            }
            Sync.InboxMsg inbox;
            synchronized (INBOX) {
                inbox = Sync.InboxMsg.newBuilder().setInboxMsgId(sNextInboxId++).setConvId(conv.id)
                        .setSenderUid(String.valueOf(sender)).setConvMsgId(msg.getLongValue("conv_msg_id"))
                        .setMsgTime(msg.getLongValue("msg_time")).setContent(msg.getString("content")).build();
                List<Sync.InboxMsg> box = INBOX.get(member);
                if (box == null) {
                    box = new CopyOnWriteArrayList<Sync.InboxMsg>();
                    INBOX.put(member, box);
                }
                box.add(inbox);
            }
            push(member, PUSH_INBOX, Package.Uri.newBuilder().setType("conv").setId(conv.id).build(), inbox.toByteString());
        }
    }

    /** Sends a request of the server to each signed-in connection of the user. */
    static void push(long uid, int method, Package.Uri from, ByteString data) {
        List<Connection> list = ONLINE.get(uid);
        if (list == null) {
            return;
        }
        for (Connection c : list) {
            c.request(method, from, data);
        }
    }

    /** One client connection. */
    private static final class Connection {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;
        long uid;
        /** The resource of the request being answered. */
        Package.Uri answerFrom;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
        }

        void loop() throws IOException {
            byte[] header = new byte[8];
            while (true) {
                try {
                    in.readFully(header);
                } catch (IOException e) {
                    return;
                }
                int flag = ((header[0] & 0xff) << 8) | (header[1] & 0xff);
                int op = header[3] & 0xff;
                int len = ((header[4] & 0xff) << 24) | ((header[5] & 0xff) << 16) | ((header[6] & 0xff) << 8) | (header[7] & 0xff);
                if (flag != FLAG || len < 0 || len > 16 * 1024 * 1024) {
                    return;
                }
                byte[] body = new byte[len];
                in.readFully(body);
                if (op == OP_HEARTBEAT) {
                    write(OP_HEARTBEAT_ACK, new byte[0]);
                } else if (op == OP_REQUEST) {
                    handle(body);
                }
            }
        }

        private void handle(byte[] bytes) throws IOException {
            Package.Body body;
            Package.RequestMsg req;
            try {
                body = Package.Body.parseFrom(bytes);
                if (body.getMsgsCount() == 0) {
                    return;
                }
                req = Package.RequestMsg.parseFrom(body.getMsgs(0));
            } catch (InvalidProtocolBufferException e) {
                return;
            }
            String convId = body.getTargetsCount() > 0 ? body.getTargets(0).getId() : null;
            // an answer comes from the resource the request went to
            answerFrom = body.getTargetsCount() > 0 ? body.getTargets(0) : null;
            try {
                if (req.getMethodId() == AUTH) {
                    auth(req);
                    return;
                }
                if (uid == 0) {
                    respond(req.getSeq(), -32604, "IMCORE/AUTHDATA_ERROR", null);
                    return;
                }
                switch (req.getMethodId()) {
                    case LOGOUT:
                        respond(req.getSeq(), 200, "", null);
                        List<Connection> list = ONLINE.get(uid);
                        if (list != null) {
                            list.remove(this);
                        }
                        uid = 0;
                        break;
                    case ACK_INBOX:
                        ack(Sync.AckInboxMsgRequest.parseFrom(req.getData()).getInboxMsgId());
                        respond(req.getSeq(), 200, "", null);
                        break;
                    case SEND:
                        send(req, convId);
                        break;
                    case GET_MSGS:
                        history(req, convId);
                        break;
                    case MARK_READ:
                        cursor(req, convId, Dispatch.MarkReadConvMsgRequest.parseFrom(req.getData()).getConvMsgId(), true);
                        break;
                    case MARK_DELIVERED:
                        cursor(req, convId, Dispatch.MarkConvMsgDeliveredRequest.parseFrom(req.getData()).getConvMsgId(), false);
                        break;
                    case BURN:
                        burn(req, convId);
                        break;
                    case RECEIPT_SUMMARY:
                        summary(req, convId);
                        break;
                    default:
                        respond(req.getSeq(), 404, "IMCORE/METHOD_NOT_FOUND", null);
                }
            } catch (InvalidProtocolBufferException e) {
                respond(req.getSeq(), 400, "IMCORE/BAD_REQUEST", null);
            }
        }

        private void auth(Package.RequestMsg req) throws IOException {
            UserAccess.AuthRequest auth = UserAccess.AuthRequest.parseFrom(req.getData());
            JSONObject data;
            try {
                data = JSON.parseObject(auth.getAuthData());
            } catch (RuntimeException e) {
                data = null;
            }
            long tokenUid = data == null ? 0 : UcRoutes.uidOfToken(data.getString("access_token"));
            if (tokenUid == 0 || !String.valueOf(tokenUid).equals(auth.getUid())) {
                synchronized (REFUSED) {
                    Integer n = REFUSED.get(auth.getUid());
                    REFUSED.put(auth.getUid(), n == null ? 1 : n + 1);
                }
                respond(req.getSeq(), -32000, "UC/AUTH_INVALID_TOKEN", null);
                return;
            }
            uid = tokenUid;
            List<Connection> list = ONLINE.get(uid);
            if (list == null) {
                list = new CopyOnWriteArrayList<Connection>();
                ONLINE.put(uid, list);
            }
            list.add(this);
            respond(req.getSeq(), 200, "", UserAccess.AuthResponse.newBuilder().setPointId(uid)
                    .setServerTime((int) (System.currentTimeMillis() / 1000)).build().toByteString());
            // what arrived while the user was away
            List<Sync.InboxMsg> box = INBOX.get(uid);
            if (box != null && !box.isEmpty()) {
                request(PUSH_INBOX_BATCH, null, Sync.InboxMsgBatch.newBuilder().addAllMsgs(box).build().toByteString());
            }
        }

        private void ack(long inboxId) {
            List<Sync.InboxMsg> box = INBOX.get(uid);
            if (box == null) {
                return;
            }
            for (Sync.InboxMsg m : box) {
                if (m.getInboxMsgId() == inboxId) {
                    box.remove(m);
                }
            }
        }

        private void send(Package.RequestMsg req, String convId) throws IOException {
            Dispatch.SendConvMsgRequest send = Dispatch.SendConvMsgRequest.parseFrom(req.getData());
            ImRoutes.Conv conv = ImRoutes.conversation(convId);
            if (conv == null) {
                respond(req.getSeq(), 404, "IMCORE/CONV_NOT_FOUND", null);
                return;
            }
            if (!conv.members().contains(uid)) {
                respond(req.getSeq(), 403, "IMCORE/NOT_MEMBER", null);
                return;
            }
            JSONObject msg = conv.add(uid, send.getContent());
            respond(req.getSeq(), 200, "", Dispatch.SendConvMsgResponse.newBuilder()
                    .setConvMsgId(msg.getLongValue("conv_msg_id")).setMsgTime(msg.getLongValue("msg_time")).build().toByteString());
            deliver(conv, msg);
        }

        private void history(Package.RequestMsg req, String convId) throws IOException {
            Dispatch.GetConvMsgRequest get = Dispatch.GetConvMsgRequest.parseFrom(req.getData());
            ImRoutes.Conv conv = ImRoutes.conversation(convId);
            if (conv == null || !conv.members().contains(uid)) {
                respond(req.getSeq(), 404, "IMCORE/CONV_NOT_FOUND", null);
                return;
            }
            Dispatch.GetConvMsgResponse.Builder answer = Dispatch.GetConvMsgResponse.newBuilder();
            for (JSONObject m : conv.before(get.getConvMsgId(), get.getLimit() <= 0 ? 20 : get.getLimit())) {
                answer.addMsgs(Persistence.ConvMsg.newBuilder().setSenderUid(m.getString("sender_uid"))
                        .setConvMsgId(m.getLongValue("conv_msg_id")).setMsgTime(m.getLongValue("msg_time"))
                        .setContent(m.getString("content")).setRecallFlag(m.getIntValue("recall_flag")));
            }
            respond(req.getSeq(), 200, "", answer.build().toByteString());
        }

        private void cursor(Package.RequestMsg req, String convId, long msgId, boolean read) throws IOException {
            ImRoutes.Conv conv = ImRoutes.conversation(convId);
            if (conv == null || !conv.members().contains(uid)) {
                respond(req.getSeq(), 404, "IMCORE/CONV_NOT_FOUND", null);
                return;
            }
            if (read) {
                conv.markRead(uid, msgId);
            }
            respond(req.getSeq(), 200, "", null);
            ByteString data = Dispatch.ConvMsgCursor.newBuilder().setUid(String.valueOf(uid)).setConvMsgId(msgId).build().toByteString();
            Package.Uri from = Package.Uri.newBuilder().setType("conv").setId(convId).build();
            for (Long member : conv.members()) {
                if (member != uid) {
                    push(member, read ? PUSH_READ : PUSH_DELIVERED, from, data);
                }
            }
        }

        private void burn(Package.RequestMsg req, String convId) throws IOException {
            Dispatch.BurnAfterReadRequest burn = Dispatch.BurnAfterReadRequest.parseFrom(req.getData());
            ImRoutes.Conv conv = ImRoutes.conversation(convId);
            if (conv == null || !conv.members().contains(uid)) {
                respond(req.getSeq(), 404, "IMCORE/CONV_NOT_FOUND", null);
                return;
            }
            conv.remove(burn.getConvMsgId());
            respond(req.getSeq(), 200, "", null);
        }

        private void summary(Package.RequestMsg req, String convId) throws IOException {
            Dispatch.GetConvMsgReceiptSummaryRequest ask = Dispatch.GetConvMsgReceiptSummaryRequest.parseFrom(req.getData());
            ImRoutes.Conv conv = ImRoutes.conversation(convId);
            if (conv == null || !conv.members().contains(uid)) {
                respond(req.getSeq(), 404, "IMCORE/CONV_NOT_FOUND", null);
                return;
            }
            Dispatch.GetConvMsgReceiptSummaryResponse.Builder answer = Dispatch.GetConvMsgReceiptSummaryResponse.newBuilder();
            for (long id : ask.getConvMsgIdList()) {
                answer.addSummary(Persistence.ReceiptSummary.newBuilder().setConvMsgId(id).setUnreadNum(conv.unread(id)));
            }
            respond(req.getSeq(), 200, "", answer.build().toByteString());
        }

        void respond(int seq, int status, String err, ByteString data) throws IOException {
            Package.ResponseMsg.Builder res = Package.ResponseMsg.newBuilder().setSeq(seq).setStatus(status)
                    .setErrMsg(err == null ? "" : err);
            if (data != null) {
                res.setData(data);
            }
            Package.Body.Builder body = Package.Body.newBuilder().addMsgs(res.build().toByteString());
            if (answerFrom != null) {
                body.setFrom(answerFrom);
            }
            write(OP_RESPONSE, body.build().toByteArray());
        }

        void request(int method, Package.Uri from, ByteString data) {
            Package.Body.Builder body = Package.Body.newBuilder().addMsgs(Package.RequestMsg.newBuilder()
                    .setMethodId(method).setSeq(SEQ.incrementAndGet()).setData(data).build().toByteString());
            if (from != null) {
                body.setFrom(from);
            }
            try {
                write(OP_REQUEST, body.build().toByteArray());
            } catch (IOException e) {
                // the connection went away; the message stays in the inbox
            }
        }

        synchronized void write(int op, byte[] body) throws IOException {
            byte[] frame = new byte[8 + body.length];
            frame[0] = (byte) (FLAG >>> 8);
            frame[1] = (byte) FLAG;
            frame[2] = 3;
            frame[3] = (byte) op;
            frame[4] = (byte) (body.length >>> 24);
            frame[5] = (byte) (body.length >>> 16);
            frame[6] = (byte) (body.length >>> 8);
            frame[7] = (byte) body.length;
            System.arraycopy(body, 0, frame, 8, body.length);
            out.write(frame);
            out.flush();
        }
    }

    /** The server's kept inbox messages of the user, oldest first (for tests of delivery). */
    public static List<Sync.InboxMsg> inbox(long uid) {
        List<Sync.InboxMsg> box = INBOX.get(uid);
        return box == null ? new ArrayList<Sync.InboxMsg>() : new ArrayList<Sync.InboxMsg>(box);
    }
}
