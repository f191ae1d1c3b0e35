/*
 * SMagent.c: a stand-in for the native library SMagent, which
 * zaltevo.versioned.agent.UTMDevice loads to reach SCSI disks through the
 * operating system. This one implements the same nine native methods, but a
 * "device" is a Unix-domain socket path served by a controller stand-in
 * (zaltevo.stubs.ControllerStandIn), so the agent runs without an array.
 *
 * Devices: both nativeGetAllUTMDeviceCandidates and nativeGetAllDiskDevices
 * return the sorted entries (. and .. skipped) of the folder named by the
 * Java system property SMagent.devices, as full paths; an unset property or a
 * missing folder gives an empty list. nativeGetOSNameForLUN(lun, ..) is the
 * lun-th entry of that list, or null.
 *
 * Open (nativeOpen, nativeOpenx) connects to the path; the socket's file
 * descriptor is the handle, nativeClose closes it. An entry that is not a
 * listening socket fails to open. Every failure, including a device that
 * has gone away, throws java.io.IOException (sends use MSG_NOSIGNAL, so a
 * dead device never raises SIGPIPE in the JVM).
 *
 * Framed protocol, one reply for each request, integers big-endian:
 *
 *   request:  op (1 byte) | lba (8) | count (4) | length (4) | length bytes
 *   reply:    status (4)  | length (4) | length bytes
 *
 *   op 'R'  read:    count = blocks of 512 bytes, no data;
 *                    reply data = count * 512 bytes from block lba on.
 *   op 'W'  write:   count = blocks, data = count * 512 bytes to block lba on;
 *                    reply data empty.
 *   op 'I'  inquiry: lba = 0, count = largest reply wanted (bytes),
 *                    data = the SCSI CDB; reply data = at most count bytes.
 *
 * Status 0 is success; any other status is a failed command (its data, if
 * any, is discarded) and raises IOException.
 */

#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/un.h>
#include <unistd.h>

#define BLOCK_SIZE 512
#define MAX_REPLY  (64 * 1024 * 1024)   /* sanity bound on a reply's length */

static void throw_io(JNIEnv *env, const char *fmt, ...)
{
    char msg[512];
    va_list ap;
    jclass cls;

    if ((*env)->ExceptionCheck(env))
        return;
    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);
    cls = (*env)->FindClass(env, "java/io/IOException");
    if (cls != NULL)
        (*env)->ThrowNew(env, cls, msg);
}

static void put32(unsigned char *p, uint32_t v)
{
    p[0] = v >> 24; p[1] = v >> 16; p[2] = v >> 8; p[3] = v;
}

static uint32_t get32(const unsigned char *p)
{
    return (uint32_t)p[0] << 24 | (uint32_t)p[1] << 16 | (uint32_t)p[2] << 8 | p[3];
}

static int send_all(int fd, const unsigned char *p, size_t n)
{
    while (n > 0) {
        ssize_t k = send(fd, p, n, MSG_NOSIGNAL);
        if (k < 0) {
            if (errno == EINTR)
                continue;
            return -1;
        }
        p += k;
        n -= k;
    }
    return 0;
}

static int recv_all(int fd, unsigned char *p, size_t n)
{
    while (n > 0) {
        ssize_t k = recv(fd, p, n, 0);
        if (k < 0) {
            if (errno == EINTR)
                continue;
            return -1;
        }
        if (k == 0) {
            errno = ECONNRESET;   /* the device closed the connection */
            return -1;
        }
        p += k;
        n -= k;
    }
    return 0;
}

/* Sends one request and reads its reply. Returns the reply data (malloc'ed,
   *len bytes, the caller frees it), or NULL with an IOException pending. */
static unsigned char *transact(JNIEnv *env, jint fd, char op, jlong lba, jint count,
                               const unsigned char *data, uint32_t datalen, uint32_t *len)
{
    unsigned char head[17], rhead[8], *reply;
    uint32_t status;

    if (fd < 0) {
        throw_io(env, "SMagent: device is not open");
        return NULL;
    }
    head[0] = (unsigned char)op;
    put32(head + 1, (uint32_t)((uint64_t)lba >> 32));
    put32(head + 5, (uint32_t)lba);
    put32(head + 9, (uint32_t)count);
    put32(head + 13, datalen);
    if (send_all(fd, head, sizeof head) < 0 || send_all(fd, data, datalen) < 0) {
        throw_io(env, "SMagent: send to device failed: %s", strerror(errno));
        return NULL;
    }
    if (recv_all(fd, rhead, sizeof rhead) < 0) {
        throw_io(env, "SMagent: receive from device failed: %s", strerror(errno));
        return NULL;
    }
    status = get32(rhead);
    *len = get32(rhead + 4);
    if (*len > MAX_REPLY) {
        throw_io(env, "SMagent: device reply too long (%u bytes)", *len);
        return NULL;
    }
    reply = malloc(*len > 0 ? *len : 1);
    if (reply == NULL) {
        throw_io(env, "SMagent: out of memory");
        return NULL;
    }
    if (recv_all(fd, reply, *len) < 0) {
        free(reply);
        throw_io(env, "SMagent: receive from device failed: %s", strerror(errno));
        return NULL;
    }
    if (status != 0) {
        free(reply);
        throw_io(env, "SMagent: device answered status %u", status);
        return NULL;
    }
    return reply;
}

/* Copies of a Java array's first n bytes (malloc'ed), or NULL with an exception pending. */
static unsigned char *array_bytes(JNIEnv *env, jbyteArray array, jsize n)
{
    unsigned char *p = malloc(n > 0 ? n : 1);
    if (p == NULL) {
        throw_io(env, "SMagent: out of memory");
        return NULL;
    }
    (*env)->GetByteArrayRegion(env, array, 0, n, (jbyte *)p);
    return p;
}

/* Checks that count blocks fit in buffer; otherwise throws and returns -1. */
static jlong block_bytes(JNIEnv *env, jbyteArray buffer, jint count)
{
    jlong n = (jlong)count * BLOCK_SIZE;
    if (buffer == NULL || count < 0 || n > (*env)->GetArrayLength(env, buffer)) {
        throw_io(env, "SMagent: %d blocks do not fit the buffer", count);
        return -1;
    }
    return n;
}

static int compare_names(const void *a, const void *b)
{
    return strcmp(*(char *const *)a, *(char *const *)b);
}

static void free_list(char **list, int n)
{
    for (int i = 0; i < n; i++)
        free(list[i]);
    free(list);
}

/* The sorted full paths of the entries of the folder named by the system
   property SMagent.devices (*n of them; free with free_list). NULL with
   *n = 0 when there are none; check for a pending exception after it. */
static char **list_devices(JNIEnv *env, int *n)
{
    jclass system;
    jmethodID get_property;
    jstring key, value;
    const char *folder;
    DIR *dir;
    struct dirent *entry;
    char **list = NULL;
    int cap = 0;

    *n = 0;
    system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL)
        return NULL;
    get_property = (*env)->GetStaticMethodID(env, system, "getProperty",
                                             "(Ljava/lang/String;)Ljava/lang/String;");
    key = (*env)->NewStringUTF(env, "SMagent.devices");
    if (get_property == NULL || key == NULL)
        return NULL;
    value = (jstring)(*env)->CallStaticObjectMethod(env, system, get_property, key);
    if ((*env)->ExceptionCheck(env) || value == NULL)
        return NULL;
    folder = (*env)->GetStringUTFChars(env, value, NULL);
    if (folder == NULL)
        return NULL;

    dir = opendir(folder);
    while (dir != NULL && (entry = readdir(dir)) != NULL) {
        size_t flen = strlen(folder);
        const char *sep = (flen > 0 && folder[flen - 1] == '/') ? "" : "/";
        char *path;

        if (strcmp(entry->d_name, ".") == 0 || strcmp(entry->d_name, "..") == 0)
            continue;
        if (*n == cap) {
            char **bigger = realloc(list, (cap = cap ? 2 * cap : 16) * sizeof *list);
            if (bigger == NULL)
                break;
            list = bigger;
        }
        path = malloc(flen + strlen(sep) + strlen(entry->d_name) + 1);
        if (path == NULL)
            break;
        sprintf(path, "%s%s%s", folder, sep, entry->d_name);
        list[(*n)++] = path;
    }
    if (dir != NULL)
        closedir(dir);
    (*env)->ReleaseStringUTFChars(env, value, folder);
    if (*n > 0)
        qsort(list, *n, sizeof *list, compare_names);
    return list;
}

static jobjectArray device_array(JNIEnv *env)
{
    int n;
    char **list = list_devices(env, &n);
    jobjectArray result = NULL;
    jclass string_class;

    if (!(*env)->ExceptionCheck(env) &&
        (string_class = (*env)->FindClass(env, "java/lang/String")) != NULL &&
        (result = (*env)->NewObjectArray(env, n, string_class, NULL)) != NULL) {
        for (int i = 0; i < n; i++) {
            jstring name = (*env)->NewStringUTF(env, list[i]);
            if (name == NULL) {
                result = NULL;
                break;
            }
            (*env)->SetObjectArrayElement(env, result, i, name);
            (*env)->DeleteLocalRef(env, name);
        }
    }
    free_list(list, n);
    return result;
}

static jint open_device(JNIEnv *env, jstring deviceName)
{
    struct sockaddr_un addr;
    const char *path;
    int fd, err;

    if (deviceName == NULL) {
        throw_io(env, "SMagent: no device name");
        return -1;
    }
    path = (*env)->GetStringUTFChars(env, deviceName, NULL);
    if (path == NULL)
        return -1;
    memset(&addr, 0, sizeof addr);
    addr.sun_family = AF_UNIX;
    if (strlen(path) >= sizeof addr.sun_path) {
        throw_io(env, "SMagent: device name too long: %s", path);
        (*env)->ReleaseStringUTFChars(env, deviceName, path);
        return -1;
    }
    strcpy(addr.sun_path, path);
    fd = socket(AF_UNIX, SOCK_STREAM | SOCK_CLOEXEC, 0);
    if (fd >= 0 && connect(fd, (struct sockaddr *)&addr, sizeof addr) < 0) {
        err = errno;
        close(fd);
        fd = -1;
        errno = err;
    }
    if (fd < 0)
        throw_io(env, "SMagent: cannot open %s: %s", path, strerror(errno));
    (*env)->ReleaseStringUTFChars(env, deviceName, path);
    return fd;
}

JNIEXPORT jobjectArray JNICALL
Java_zaltevo_versioned_agent_UTMDevice_nativeGetAllUTMDeviceCandidates(JNIEnv *env, jclass cls)
{
    return device_array(env);
}

JNIEXPORT jobjectArray JNICALL
Java_zaltevo_versioned_agent_UTMDevice_nativeGetAllDiskDevices(JNIEnv *env, jclass cls)
{
    return device_array(env);
}

JNIEXPORT jint JNICALL
Java_zaltevo_versioned_agent_UTMDevice_nativeOpen(JNIEnv *env, jobject self, jstring deviceName)
{
    return open_device(env, deviceName);
}

JNIEXPORT jint JNICALL
Java_zaltevo_versioned_agent_UTMDevice_nativeOpenx(JNIEnv *env, jobject self, jstring deviceName)
{
    return open_device(env, deviceName);
}

JNIEXPORT void JNICALL
Java_zaltevo_versioned_agent_UTMDevice_nativeClose(JNIEnv *env, jobject self, jint handle)
{
    if (handle >= 0)
        close(handle);
}

JNIEXPORT void JNICALL
Java_zaltevo_versioned_agent_UTMDevice_nativeRead(JNIEnv *env, jobject self, jint handle,
                                                 jlong lba, jbyteArray buffer, jint length)
{
    jlong n = block_bytes(env, buffer, length);
    unsigned char *reply;
    uint32_t len;

    if (n < 0 || (reply = transact(env, handle, 'R', lba, length, NULL, 0, &len)) == NULL)
        return;
    if (len != n)
        throw_io(env, "SMagent: device returned %u bytes for %d blocks", len, length);
    else
        (*env)->SetByteArrayRegion(env, buffer, 0, len, (jbyte *)reply);
    free(reply);
}

JNIEXPORT void JNICALL
Java_zaltevo_versioned_agent_UTMDevice_nativeWrite(JNIEnv *env, jobject self, jint handle,
                                                  jlong lba, jbyteArray buffer, jint length)
{
    jlong n = block_bytes(env, buffer, length);
    unsigned char *data, *reply;
    uint32_t len;

    if (n < 0 || (data = array_bytes(env, buffer, n)) == NULL)
        return;
    reply = transact(env, handle, 'W', lba, length, data, n, &len);
    free(reply);
    free(data);
}

JNIEXPORT void JNICALL
Java_zaltevo_versioned_agent_UTMDevice_nativeDoSCSIInquiry(JNIEnv *env, jobject self, jint handle,
                                                          jbyteArray cdb, jbyteArray replyBuffer,
                                                          jint maxReplySize)
{
    unsigned char *command, *reply;
    jsize cdblen, max;
    uint32_t len;

    if (cdb == NULL || replyBuffer == NULL) {
        throw_io(env, "SMagent: inquiry needs a CDB and a reply buffer");
        return;
    }
    cdblen = (*env)->GetArrayLength(env, cdb);
    max = (*env)->GetArrayLength(env, replyBuffer);
    if (maxReplySize < max)
        max = maxReplySize < 0 ? 0 : maxReplySize;
    if ((command = array_bytes(env, cdb, cdblen)) == NULL)
        return;
    reply = transact(env, handle, 'I', 0, max, command, cdblen, &len);
    free(command);
    if (reply == NULL)
        return;
    if (len > (uint32_t)max)
        throw_io(env, "SMagent: inquiry reply of %u bytes exceeds %d", len, max);
    else
        (*env)->SetByteArrayRegion(env, replyBuffer, 0, len, (jbyte *)reply);
    free(reply);
}

JNIEXPORT jstring JNICALL
Java_zaltevo_versioned_agent_UTMDevice_nativeGetOSNameForLUN(JNIEnv *env, jobject self, jint lun,
                                                            jstring chipID, jstring LED)
{
    int n;
    char **list = list_devices(env, &n);
    jstring name = NULL;

    if (!(*env)->ExceptionCheck(env) && lun >= 0 && lun < n)
        name = (*env)->NewStringUTF(env, list[lun]);
    free_list(list, n);
    return name;
}
