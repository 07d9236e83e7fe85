/*
 * Native half of SocketProbe: one sample of a TCP socket's kernel state as 15 longs.
 * [0] 1 when the sample is valid, [1] rtt us, [2] rtt variation us, [3] congestion window,
 * [4] total retransmissions, [5] send MSS, [6] slow-start threshold, [7] unacknowledged
 * segments, [8] TCP state, [9] lost segments, [10] retransmits of the current segment,
 * [11] bytes queued not yet acknowledged (SIOCOUTQ), [12] bytes queued not yet sent
 * (SIOCOUTQNSD), [13] bytes acknowledged, [14] the peer's receive window.
 * [11] and [12] hold -errno when their ioctl fails; {0} when TCP_INFO cannot be read.
 */
#include <errno.h>
#include <string.h>
#include <jni.h>
#include <netinet/in.h>
#include <sys/ioctl.h>
#include <sys/socket.h>
#include <linux/sockios.h>
#include <linux/tcp.h>

static jlong queued(int fd, unsigned long request) {
    int value = 0;
    return ioctl(fd, request, &value) == 0 ? value : -errno;
}

JNIEXPORT jlongArray JNICALL Java_com_galtator_cast_mobile_relay_SocketProbe_read(JNIEnv *env, jclass type, jint fd) {
    struct tcp_info info;
    socklen_t length = sizeof(info);
    jlong row[15] = {0};
    memset(&info, 0, sizeof(info));
    int valid = getsockopt(fd, IPPROTO_TCP, TCP_INFO, &info, &length) == 0;
    if (valid) {
        row[0] = 1;
        row[1] = info.tcpi_rtt;
        row[2] = info.tcpi_rttvar;
        row[3] = info.tcpi_snd_cwnd;
        row[4] = info.tcpi_total_retrans;
        row[5] = info.tcpi_snd_mss;
        row[6] = info.tcpi_snd_ssthresh;
        row[7] = info.tcpi_unacked;
        row[8] = info.tcpi_state;
        row[9] = info.tcpi_lost;
        row[10] = info.tcpi_retransmits;
        row[11] = queued(fd, SIOCOUTQ);
        row[12] = queued(fd, SIOCOUTQNSD);
        row[13] = (jlong) info.tcpi_bytes_acked;
        row[14] = info.tcpi_snd_wnd;
    }
    jsize size = valid ? 15 : 1;
    jlongArray result = (*env)->NewLongArray(env, size);
    if (result != NULL) (*env)->SetLongArrayRegion(env, result, 0, size, row);
    return result;
}
