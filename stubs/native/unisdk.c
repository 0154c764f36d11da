/*
 * Stand-in for the native SIP engine (libunisdk) used by com.garvaren.sdk / com.garvaren.sdkcb.
 * It is NOT the engine: no SIP, no network, no audio. It exports the JNI functions of the native
 * methods (union400JNI, UniCallback) the app calls, keeps the state a caller can see (config
 * structs, init state, the registered account, calls, the recording) and answers through the
 * UniCallback object given to nativeInitilize, the way the app's flows expect:
 *   uni_acc_register, uni_network_change   -> uni_reg_state2(0, "1,200")
 *   uni_make_call                          -> on_call_state(id, "100,1"), "180,3", "200,5"
 *   uni_call_answer(id, 180 / 200 / >=300) -> "180,3" / "200,5" / "<code>,6"
 *   hang-up, unregister, deinit            -> "<code>,6" for each live call
 *   uni_recorder_start(path) .. uni_recorder_stop, or the end of the last live call
 *                                          -> a WAV file (8 kHz mono 16-bit PCM) at path as long
 *                                             as the recording, all silence (no audio here)
 * The far end (tests, start run) is driven by standin.SipFarEnd: callIn(number) fires
 * onIncommingCall(id, "sip:<number>@<domain>"), hangUp(id) ends a call from the far side.
 * Callbacks come in order from one worker thread of its own, never on the caller's thread.
 * The settings a real engine would apply (codec, log, heartbeat, network monitor) do nothing.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_garvaren_sdk_union400JNI_##name
#define MAXCALLS 6      /* the app keeps call ids 0..5 */
#define MAXEVENTS 64

/* the config struct behind uni_cfg_s */
struct uni_cfg {
    char *sip_domain, *sip_user, *sip_passwd;
    int cport, sport, log_level;
};

/* the engine's own copy of a config (uni_init, the registered account) */
struct account {
    char domain[128], user[64];
    int port;
};

enum { EV_REG, EV_STATE, EV_INCOMING };

struct event {
    int kind, id, st;
    long long due;      /* ms, CLOCK_REALTIME */
    char text[192];
};

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cv = PTHREAD_COND_INITIALIZER;
static struct event queue[MAXEVENTS];
static int nqueue;

static JavaVM *vm;
static jobject cbobj;   /* global ref to the UniCallback */
static jmethodID m_reg, m_state, m_incoming;
static int worker_started;

static int init_ok;
static struct account init_cfg, acc;
static int registered;
static int calls[MAXCALLS]; /* 0 free, 1 calling, 2 incoming, 3 early, 5 confirmed (as told) */
static int out_id = -1;
static int recording;
static char record_path[256];
static long long record_start;

static long long now_ms(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    return ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
}

static char *jdup(JNIEnv *env, jstring s)
{
    const char *c;
    char *r;

    if (s == NULL)
        return NULL;
    c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c == NULL)
        return NULL;
    r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static void copy_cfg(struct account *a, struct uni_cfg *c)
{
    snprintf(a->domain, sizeof a->domain, "%s", c->sip_domain ? c->sip_domain : "");
    snprintf(a->user, sizeof a->user, "%s", c->sip_user ? c->sip_user : "");
    a->port = c->sport;
}

/* Callers hold mu. Events keep their order; each is due delay ms after the one before it. */
static void push(int kind, int id, int st, const char *text, int delay)
{
    long long base = now_ms();
    struct event *e;

    if (cbobj == NULL || nqueue == MAXEVENTS)
        return;
    if (nqueue > 0 && queue[nqueue - 1].due > base)
        base = queue[nqueue - 1].due;
    e = &queue[nqueue++];
    e->kind = kind;
    e->id = id;
    e->st = st;
    e->due = base + delay;
    snprintf(e->text, sizeof e->text, "%s", text);
    pthread_cond_signal(&cv);
}

/* Callers hold mu. Drops the call's pending states, except a disconnect already queued. */
static void drop_pending(int id)
{
    int i, j = 0;

    for (i = 0; i < nqueue; i++)
        if (queue[i].kind != EV_STATE || queue[i].id != id || queue[i].st == 6)
            queue[j++] = queue[i];
    nqueue = j;
}

static void set_state(int id, int code, int st, int delay)
{
    char text[32];

    if (st == 6)
        calls[id] = 0;
    else if (calls[id] == 0)
        calls[id] = st; /* live at once; later states count once delivered */
    snprintf(text, sizeof text, "%d,%d", code, st);
    push(EV_STATE, id, st, text, delay);
}

static int live(int id)
{
    return id >= 0 && id < MAXCALLS && calls[id] != 0;
}

static int free_id(void)
{
    int i;

    for (i = 0; i < MAXCALLS; i++)
        if (calls[i] == 0)
            return i;
    return -1;
}

static void put16(unsigned char *p, int v)
{
    p[0] = v & 0xff;
    p[1] = v >> 8 & 0xff;
}

static void put32(unsigned char *p, long v)
{
    put16(p, v & 0xffff);
    put16(p + 2, v >> 16 & 0xffff);
}

/* Callers hold mu. Writes the recording made since uni_recorder_start: a header, then silence. */
static void finish_recording(void)
{
    unsigned char h[44], zeros[1600] = {0};
    long bytes = (long)((now_ms() - record_start) * 16), n;
    FILE *f;

    if (!recording)
        return;
    recording = 0;
    f = fopen(record_path, "wb");
    if (f == NULL)
        return;
    memcpy(h, "RIFF", 4);
    put32(h + 4, 36 + bytes);
    memcpy(h + 8, "WAVEfmt ", 8);
    put32(h + 16, 16);
    put16(h + 20, 1);       /* PCM */
    put16(h + 22, 1);       /* mono */
    put32(h + 24, 8000);    /* samples a second */
    put32(h + 28, 16000);   /* bytes a second */
    put16(h + 32, 2);
    put16(h + 34, 16);
    memcpy(h + 36, "data", 4);
    put32(h + 40, bytes);
    fwrite(h, 1, sizeof h, f);
    for (; bytes > 0; bytes -= n) {
        n = bytes < (long)sizeof zeros ? bytes : (long)sizeof zeros;
        fwrite(zeros, 1, n, f);
    }
    fclose(f);
}

/* code 0: 200 for a confirmed call, 487 for one not answered yet */
static void end_call(int id, int code)
{
    if (!live(id))
        return;
    if (code == 0)
        code = calls[id] == 5 ? 200 : 487;
    drop_pending(id);
    set_state(id, code, 6, 0);
    for (id = 0; id < MAXCALLS && calls[id] == 0; id++)
        ;
    if (id == MAXCALLS)
        finish_recording();
}

static void end_all(void)
{
    int i;

    for (i = 0; i < MAXCALLS; i++)
        end_call(i, 0);
}

static void report_registered(void)
{
    if (registered)
        push(EV_REG, 0, 0, "1,200", 0);
}

static void *worker(void *arg)
{
    JNIEnv *env;
    struct event e;
    struct timespec ts;
    jstring s;

    (void)arg;
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&env, NULL) != JNI_OK)
        return NULL;
    for (;;) {
        pthread_mutex_lock(&mu);
        while (nqueue == 0 || queue[0].due > now_ms()) {
            if (nqueue == 0) {
                pthread_cond_wait(&cv, &mu);
            } else {
                ts.tv_sec = queue[0].due / 1000;
                ts.tv_nsec = queue[0].due % 1000 * 1000000;
                pthread_cond_timedwait(&cv, &mu, &ts);
            }
        }
        e = queue[0];
        memmove(queue, queue + 1, --nqueue * sizeof queue[0]);
        if (e.kind == EV_STATE && e.st != 6 && calls[e.id] != 0)
            calls[e.id] = e.st;
        pthread_mutex_unlock(&mu);

        s = (*env)->NewStringUTF(env, e.text);
        if (e.kind == EV_REG)
            (*env)->CallVoidMethod(env, cbobj, m_reg, e.id, s);
        else if (e.kind == EV_STATE)
            (*env)->CallVoidMethod(env, cbobj, m_state, e.id, s);
        else
            (*env)->CallVoidMethod(env, cbobj, m_incoming, e.id, s);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }
        (*env)->DeleteLocalRef(env, s);
    }
    return NULL;
}

/* ---- UniCallback ---- */

JNIEXPORT void JNICALL Java_com_garvaren_sdkcb_UniCallback_nativeInitilize(JNIEnv *env, jobject thiz)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID reg, state, incoming;
    pthread_t t;

    reg = (*env)->GetMethodID(env, cls, "uni_reg_state2", "(ILjava/lang/String;)V");
    state = (*env)->GetMethodID(env, cls, "on_call_state", "(ILjava/lang/String;)V");
    incoming = (*env)->GetMethodID(env, cls, "onIncommingCall", "(ILjava/lang/String;)V");
    if (reg == NULL || state == NULL || incoming == NULL)
        return; /* NoSuchMethodError is pending */
    pthread_mutex_lock(&mu);
    if (cbobj != NULL)
        (*env)->DeleteGlobalRef(env, cbobj);
    cbobj = (*env)->NewGlobalRef(env, thiz);
    m_reg = reg;
    m_state = state;
    m_incoming = incoming;
    if (!worker_started) {
        (*env)->GetJavaVM(env, &vm);
        if (pthread_create(&t, NULL, worker, NULL) == 0) {
            pthread_detach(t);
            worker_started = 1;
        }
    }
    pthread_mutex_unlock(&mu);
}

/* ---- uni_cfg_s ---- */

#define CFG(p) ((struct uni_cfg *)(intptr_t)(p))
#define CFG_STR(jf, f) \
    FN(void, uni_1cfg_1s_1##jf##_1set)(JNIEnv *env, jclass c, jlong p, jobject o, jstring v) \
    { if (p) { free(CFG(p)->f); CFG(p)->f = jdup(env, v); } }
#define CFG_INT(jf, f) \
    FN(void, uni_1cfg_1s_1##jf##_1set)(JNIEnv *env, jclass c, jlong p, jobject o, jint v) \
    { if (p) CFG(p)->f = v; }

FN(jlong, new_1uni_1cfg_1s)(JNIEnv *env, jclass c)
{
    return (jlong)(intptr_t)calloc(1, sizeof(struct uni_cfg));
}

FN(void, delete_1uni_1cfg_1s)(JNIEnv *env, jclass c, jlong p)
{
    if (p) {
        free(CFG(p)->sip_domain);
        free(CFG(p)->sip_user);
        free(CFG(p)->sip_passwd);
        free(CFG(p));
    }
}

CFG_STR(sip_1domain, sip_domain)
CFG_STR(sip_1user, sip_user)
CFG_STR(sip_1passwd, sip_passwd)
CFG_INT(cport, cport)
CFG_INT(sport, sport)
CFG_INT(log_1level, log_level)

/* ---- engine ---- */

FN(jint, isInitOk)(JNIEnv *env, jclass c)
{
    return init_ok;
}

FN(jint, uni_1init)(JNIEnv *env, jclass c, jlong p, jobject o)
{
    pthread_mutex_lock(&mu);
    if (p)
        copy_cfg(&init_cfg, CFG(p));
    init_ok = 1;
    pthread_mutex_unlock(&mu);
    return 0;
}

FN(jint, uni_1deInitUni)(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&mu);
    end_all();
    registered = 0;
    init_ok = 0;
    pthread_mutex_unlock(&mu);
    return 0;
}

/* A null config registers the account given to uni_init. */
FN(jint, uni_1acc_1register)(JNIEnv *env, jclass c, jlong p, jobject o)
{
    int r = 0;

    pthread_mutex_lock(&mu);
    if (p)
        copy_cfg(&acc, CFG(p));
    else
        acc = init_cfg;
    if (acc.user[0] == 0) {
        r = -1;
    } else {
        registered = 1;
        report_registered();
    }
    pthread_mutex_unlock(&mu);
    return r;
}

FN(jint, uni_1acc_1unregister)(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&mu);
    end_all();
    registered = 0;
    pthread_mutex_unlock(&mu);
    return 0;
}

FN(void, uni_1network_1change)(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&mu);
    report_registered();
    pthread_mutex_unlock(&mu);
}

/* The far end answers at once: calling, ringing, confirmed. */
FN(jint, uni_1make_1call)(JNIEnv *env, jclass c, jstring uri)
{
    int id;

    pthread_mutex_lock(&mu);
    id = free_id();
    if (id >= 0) {
        out_id = id;
        set_state(id, 100, 1, 0);
        set_state(id, 180, 3, 200);
        set_state(id, 200, 5, 500);
    }
    pthread_mutex_unlock(&mu);
    return id >= 0 ? 0 : -1;
}

FN(jint, uni_1get_1make_1call_1callID)(JNIEnv *env, jclass c)
{
    return out_id;
}

FN(jint, uni_1call_1answer)(JNIEnv *env, jclass c, jint id, jint code)
{
    int r = 0;

    pthread_mutex_lock(&mu);
    if (!live(id))
        r = -1;
    else if (code < 200)
        set_state(id, code, 3, 0);
    else if (code < 300)
        set_state(id, code, 5, 0);
    else
        end_call(id, code);
    pthread_mutex_unlock(&mu);
    return r;
}

FN(jint, uni_1call_1hangup)(JNIEnv *env, jclass c, jint id)
{
    int r;

    pthread_mutex_lock(&mu);
    r = live(id) ? 0 : -1;
    end_call(id, 0);
    pthread_mutex_unlock(&mu);
    return r;
}

FN(jint, uni_1call_1hangupAll)(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&mu);
    end_all();
    pthread_mutex_unlock(&mu);
    return 0;
}

FN(jint, uni_1call_1dial_1dtmf)(JNIEnv *env, jclass c, jint id, jstring digits)
{
    return live(id) ? 0 : -1;
}

FN(jint, uni_1mute)(JNIEnv *env, jclass c) { return 0; }
FN(jint, uni_1unMute)(JNIEnv *env, jclass c) { return 0; }

FN(jint, uni_1recorder_1start)(JNIEnv *env, jclass c, jstring path)
{
    char *s = jdup(env, path);

    pthread_mutex_lock(&mu);
    finish_recording();
    snprintf(record_path, sizeof record_path, "%s", s ? s : "");
    record_start = now_ms();
    recording = 1;
    pthread_mutex_unlock(&mu);
    free(s);
    return 0;
}

FN(void, uni_1recorder_1stop)(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&mu);
    finish_recording();
    pthread_mutex_unlock(&mu);
}

FN(void, uni_1codec_1set_1priority)(JNIEnv *env, jclass c, jstring codec, jint prio) {}
FN(void, setUniUDPLog)(JNIEnv *env, jclass c, jint v) {}
FN(void, uni_1set_1heatbeat_1freq)(JNIEnv *env, jclass c, jint v) {}
FN(void, uni_1setNetWorkMonitorFlag)(JNIEnv *env, jclass c, jint v) {}
FN(void, uni_1setHeartbeat_1flag)(JNIEnv *env, jclass c, jint v) {}

/* ---- the far end: standin.SipFarEnd (tests and the start run only) ---- */

/* A caller dials the registered account; returns the new call id, or -1. */
JNIEXPORT jint JNICALL Java_standin_SipFarEnd_callIn(JNIEnv *env, jclass c, jstring number)
{
    char *num = jdup(env, number);
    char uri[192];
    int id = -1;

    pthread_mutex_lock(&mu);
    if (registered && cbobj != NULL)
        id = free_id();
    if (id >= 0) {
        calls[id] = 2;
        snprintf(uri, sizeof uri, "sip:%s@%s", num ? num : "", acc.domain[0] ? acc.domain : "127.0.0.1");
        push(EV_INCOMING, id, 2, uri, 0);
    }
    pthread_mutex_unlock(&mu);
    free(num);
    return id;
}

/* The far end hangs up (a caller who gives up before an answer makes a missed call). */
JNIEXPORT void JNICALL Java_standin_SipFarEnd_hangUp(JNIEnv *env, jclass c, jint id)
{
    pthread_mutex_lock(&mu);
    end_call(id, 0);
    pthread_mutex_unlock(&mu);
}
