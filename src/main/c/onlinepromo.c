/*
 * libonlinepromo: the native part of uk.co.zalnovik.onlinepromo.HelperService.
 * A promo file is text, one "KEY::value" entry a line (other lines are ignored); the first entry of a key counts.
 *   KILL::1            kill: the service deletes its files and backs off
 *   NETHOST::url       where the next promo file is fetched;  REFRESH::minutes  the time before a new fetch
 *   NAME::value        the parameters the service asks for (RB::, SPMASK::, ADNET_S::, MGN::, VS::, VS2::, ...)
 *   DELAY<m>::n        after a banner at moment m (1..4), the next n chances at that moment show none
 *   BANNER::apps|moments|stores|code|text|button|image|link|version
 *     apps: caller app ids separated by commas, or *; moments: digits 1-4; stores: digits 1 (Google Play), 2 (Amazon);
 *     code "+X" promotes game letter X (skipped when installed or clicked before); version: shown below that versionCode (0 always)
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>

#define FN(name) JNICALL Java_uk_co_zalnovik_onlinepromo_HelperService_eng_1##name
#define MAX_LINES 2048
#define MAX_BANNERS 64

typedef struct { char *apps, *moments, *stores, *code, *text, *button, *image, *link; int version; } Banner;

static char *file;
static char *lines[MAX_LINES];
static int nlines, nbanners, delays[5];
static Banner banners[MAX_BANNERS];
static const Banner *chosen;

static const char *lookup(const char *name)
{
	size_t n = strlen(name);
	for (int i = 0; i < nlines; i++)
		if (strncmp(lines[i], name, n) == 0)
			return lines[i] + n;
	return NULL;
}

static int number(const char *name, int absent)
{
	const char *v = lookup(name);
	return v ? atoi(v) : absent;
}

static jbyteArray bytes(JNIEnv *env, const char *s)
{
	jsize n = s ? (jsize)strlen(s) : 0;
	jbyteArray a = (*env)->NewByteArray(env, n);
	if (a && n)
		(*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *)s);
	return a;
}

/* a NUL-terminated copy of a Java byte[] in buf */
static char *cstr(JNIEnv *env, jbyteArray a, char *buf, size_t size)
{
	jsize n = a ? (*env)->GetArrayLength(env, a) : 0;
	if ((size_t)n >= size)
		n = (jsize)size - 1;
	if (n)
		(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)buf);
	buf[n] = 0;
	return buf;
}

static void add_banner(char *v)
{
	char *f[9];
	int n = 0;
	for (f[n++] = v; n < 9 && (v = strchr(v, '|')); f[n++] = v)
		*v++ = 0;
	if (n < 9 || nbanners >= MAX_BANNERS)
		return;
	if ((v = strchr(f[8], '|')))
		*v = 0;
	banners[nbanners++] = (Banner){ f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], atoi(f[8]) };
}

JNIEXPORT jint FN(ProcessPromoFile)(JNIEnv *env, jobject self, jbyteArray filename)
{
	char path[4096];
	free(file);
	file = NULL;
	nlines = nbanners = 0;
	chosen = NULL;
	FILE *in = fopen(cstr(env, filename, path, sizeof path), "rb");
	if (!in)
		return 0;
	fseek(in, 0, SEEK_END);
	long size = ftell(in);
	rewind(in);
	file = size >= 0 ? malloc(size + 1) : NULL;
	if (!file || fread(file, 1, size, in) != (size_t)size) {
		fclose(in);
		return 0;
	}
	fclose(in);
	file[size] = 0;
	for (char *line = strtok(file, "\r\n"); line && nlines < MAX_LINES; line = strtok(NULL, "\r\n"))
		if (strstr(line, "::"))
			lines[nlines++] = line;
	if (nlines == 0)
		return 0;
	if (number("KILL::", 0) > 0)
		return 2;
	for (int i = 0; i < nlines; i++)
		if (strncmp(lines[i], "BANNER::", 8) == 0)
			add_banner(lines[i] + 8);
	return 1;
}

JNIEXPORT jint FN(GetParameter)(JNIEnv *env, jobject self, jbyteArray parameter)
{
	char name[256];
	return number(cstr(env, parameter, name, sizeof name), -1);
}

JNIEXPORT jbyteArray FN(GetStringParameter)(JNIEnv *env, jobject self, jbyteArray parameter)
{
	char name[256];
	return bytes(env, lookup(cstr(env, parameter, name, sizeof name)));
}

JNIEXPORT jbyteArray FN(GetNetHost)(JNIEnv *env, jobject self)
{
	return bytes(env, lookup("NETHOST::"));
}

JNIEXPORT jint FN(GetTimeBeforeRefresh)(JNIEnv *env, jobject self)
{
	return number("REFRESH::", 0);
}

static int listed(const char *apps, int app)
{
	if (strcmp(apps, "*") == 0)
		return 1;
	for (const char *p = apps;; p++) {
		if (isdigit((unsigned char)*p) && atoi(p) == app)
			return 1;
		if (!(p = strchr(p, ',')))
			return 0;
	}
}

JNIEXPORT jint FN(GetBanner)(JNIEnv *env, jobject self, jint seed, jint caller_app_id, jint bannertype, jint moment,
		jintArray delays_in, jbyteArray installed_apps, jint totalPopupsShown, jint totalPopupsClicked, jbyteArray clicks_made, jint territory)
{
	char installed[128], clicked[128], digit[2] = { 0, 0 };
	int eligible[MAX_BANNERS], n = 0;
	jint d[5] = { 0 };
	if (delays_in && (*env)->GetArrayLength(env, delays_in) >= 5)
		(*env)->GetIntArrayRegion(env, delays_in, 0, 5, d);
	for (int i = 0; i < 5; i++)
		delays[i] = d[i];
	chosen = NULL;
	if (moment < 1 || moment > 4)
		return 0;
	if (delays[moment - 1] > 0) {
		delays[moment - 1]--;
		return 0;
	}
	cstr(env, installed_apps, installed, sizeof installed);
	cstr(env, clicks_made, clicked, sizeof clicked);
	for (int i = 0; i < nbanners; i++) {
		const Banner *b = &banners[i];
		char game = b->code[0] == '+' && isalpha((unsigned char)b->code[1]) ? b->code[1] : 0;
		digit[0] = (char)('0' + moment);
		if (!listed(b->apps, caller_app_id) || !strstr(b->moments, digit))
			continue;
		digit[0] = (char)('0' + bannertype);
		if (!strstr(b->stores, digit))
			continue;
		if (game && (strchr(installed, toupper(game)) || strchr(installed, tolower(game))
				|| strchr(clicked, toupper(game)) || strchr(clicked, tolower(game))))
			continue;
		eligible[n++] = i;
	}
	if (n > 1) /* not the last banner again when there is another */
		for (int i = 0; i < n; i++)
			if (eligible[i] == delays[4] - 1) {
				eligible[i] = eligible[--n];
				break;
			}
	if (n == 0)
		return 0;
	int pick = eligible[(unsigned)seed % (unsigned)n];
	char name[] = "DELAY0::";
	name[5] = (char)('0' + moment);
	chosen = &banners[pick];
	delays[4] = pick + 1;
	delays[moment - 1] = number(name, 0);
	return 1;
}

JNIEXPORT jbyteArray FN(GetBanner_1Text)(JNIEnv *env, jobject self) { return bytes(env, chosen ? chosen->text : NULL); }
JNIEXPORT jbyteArray FN(GetBanner_1Code)(JNIEnv *env, jobject self) { return bytes(env, chosen ? chosen->code : NULL); }
JNIEXPORT jbyteArray FN(GetBanner_1Button)(JNIEnv *env, jobject self) { return bytes(env, chosen ? chosen->button : NULL); }
JNIEXPORT jbyteArray FN(GetBanner_1Image)(JNIEnv *env, jobject self) { return bytes(env, chosen ? chosen->image : NULL); }
JNIEXPORT jbyteArray FN(GetBanner_1Link)(JNIEnv *env, jobject self) { return bytes(env, chosen ? chosen->link : NULL); }
JNIEXPORT jint FN(GetBanner_1Version)(JNIEnv *env, jobject self) { return chosen ? chosen->version : 0; }

JNIEXPORT jintArray FN(GetBanner_1Delays)(JNIEnv *env, jobject self)
{
	jint d[5];
	for (int i = 0; i < 5; i++)
		d[i] = delays[i];
	jintArray a = (*env)->NewIntArray(env, 5);
	if (a)
		(*env)->SetIntArrayRegion(env, a, 0, 5, d);
	return a;
}
