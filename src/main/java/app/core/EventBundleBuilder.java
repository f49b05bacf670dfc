/*
 * A fluent builder over the message held in instance, starting from r.J1() and changing it only
 * through static methods on r. Every mutator first runs the same guard on isBuilt and then makes
 * one static call, returning this for chaining. Getters read instance directly and skip the guard.
 * Methods that take nested builders call build() on them at call time and cast the result before
 * passing it on. Methods that take a v pass it on as given.
 */
package app.core;

import com.google.android.gms.internal.measurement.m;
import com.google.android.gms.internal.measurement.r;
import com.google.android.gms.internal.measurement.s;
import com.google.android.gms.internal.measurement.v;

import java.util.Collections;
import java.util.List;

public final class EventBundleBuilder extends AbstractMessageBuilder implements BuilderContract {

  public EventBundleBuilder(AnalyticsConfig AnalyticsConfig) {

    super(r.J1());
  }

  public final EventBundleBuilder setEventName(String value) {
    // This guard is repeated in each mutator. When isBuilt is set, copyOnWrite runs once and the
    // flag is cleared, so the following mutators skip the copy until isBuilt is set again. Leaving
    // the guard out of one mutator would let that write reach instance without copyOnWrite.
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.B0((r) instance, value);
    return this;
  }

  /**
   * Takes no value but still runs the guard, because clearing changes instance just as a setter
   * does.
   */
  public final EventBundleBuilder clearEventName() {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.D0((r) instance);
    return this;
  }

  /**
   * No range check happens here, so any long, including zero or a negative value, reaches r.g0
   * unchanged.
   */
  public final EventBundleBuilder setTimestamp(long j) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.g0((r) instance, j);
    return this;
  }

  public final EventBundleBuilder clearTimestamp() {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.j0((r) instance);
    return this;
  }

  /**
   * A null string is not rejected in this class; what happens with null is left to r.S0.
   */
  public final EventBundleBuilder setAppId(String value) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.S0((r) instance, value);
    return this;
  }

  public final EventBundleBuilder clearAppId() {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.d0((r) instance);
    return this;
  }

  public final EventBundleBuilder setOrigin(String value) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r message = (r) this.instance;
    int fieldNumber = r.zza;
    throw null;
  }

  public final EventBundleBuilder clearOrigin() {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.P0((r) instance);
    return this;
  }

  /**
   * Goes through r.X, not the r.g0 used by setTimestamp, so the two long setters are not
   * interchangeable.
   */
  public final EventBundleBuilder setEventTime(long j) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.X((r) instance, j);
    return this;
  }

  public final EventBundleBuilder clearEventTime() {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.N0((r) instance);
    return this;
  }

  public final EventBundleBuilder setSessionId(long j) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.L0((r) instance, j);
    return this;
  }

  public final EventBundleBuilder clearSessionId() {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.b0((r) instance);
    return this;
  }

  /**
   * Builds the nested builder now and casts the result to m. A build() result of another type
   * fails here with ClassCastException before r.S runs. The index i is passed on without a bounds
   * check.
   */
  public final EventBundleBuilder setEventAt(int i, EventBuilder builder) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.S((r) instance, i, (m) builder.build());
    return this;
  }

  public final EventBundleBuilder clearEventList() {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.r0((r) instance);
    return this;
  }

  /**
   * Int setters like this one pass the value straight to their static on r, with no bounds check
   * in this class.
   */
  public final EventBundleBuilder setPriority(int i) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.E0((r) instance, i);
    return this;
  }

  public final EventBundleBuilder setDeviceModel(String value) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.o0((r) instance, value);
    return this;
  }

  public final EventBundleBuilder setSdkVersion(int i) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.I0((r) instance, i);
    return this;
  }

  public final EventBundleBuilder setLanguage(String value) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.A0((r) instance, value);
    return this;
  }

  public final EventBundleBuilder setInstallSource(String value) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.T((r) instance, value);
    return this;
  }

  public final EventBundleBuilder setCountry(String value) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.k0((r) instance, value);
    return this;
  }

  public final EventBundleBuilder setUptime(long j) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.P((r) instance, j);
    return this;
  }

  public final EventBundleBuilder setRealtime(long j) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.Y0((r) instance, j);
    return this;
  }

  public final EventBundleBuilder setRegion(String value) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.i0((r) instance, value);
    return this;
  }

  /**
   * Boolean setters such as this one and setDebug pass the given flag on as it is, with no default
   * applied here.
   */
  public final EventBundleBuilder setOptedIn(boolean z) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.c0((r) instance, z);
    return this;
  }

  public final EventBundleBuilder setAppVersion(String value) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.R0((r) instance, value);
    return this;
  }

  public final EventBundleBuilder setPlatform(String value) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.Q0((r) instance, "android");
    return this;
  }

  /**
   * Calls build() on the given builder and casts the result to s. The built object, not the
   * builder, is what r.U receives.
   */
  public final EventBundleBuilder setUserProperty(UserPropertyBuilder propBuilder) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.U((r) instance, (s) propBuilder.build());
    return this;
  }

  public final EventBundleBuilder setLogId(long j) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.O0((r) instance, j);
    return this;
  }

  public final EventBundleBuilder setSequenceId(long j) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.M0((r) instance, j);
    return this;
  }

  /**
   * Reads the current instance without the guard, since reading needs no copy. It therefore
   * reflects every write made so far through this builder.
   */
  public final int getEventCount() {
    return ((r) instance).r1();
  }

  public final EventBundleBuilder setEventIndex(int i) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.q0((r) instance, i);
    return this;
  }

  public final EventBundleBuilder setDeviceId(String value) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.a0((r) instance, value);
    return this;
  }

  public final EventBundleBuilder setBatchSize(int i) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.R((r) instance, i);
    return this;
  }

  public final EventBundleBuilder setDebug(boolean z) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.l0((r) instance, z);
    return this;
  }

  public final EventBundleBuilder setDuration(long j) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.K0((r) instance, j);
    return this;
  }

  public final EventBundleBuilder setNetworkType(int i) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.U0((r) instance, i);
    return this;
  }

  public final EventBundleBuilder setTimeoutMs(long j) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.J0((r) instance, j);
    return this;
  }

  public final EventBundleBuilder setBuildNumber(long j) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.Z0((r) instance, j);
    return this;
  }

  /**
   * Takes an already built v instead of a builder, so no build() or cast happens. The index is
   * forwarded unchecked.
   */
  public final EventBundleBuilder setEventBundleAt(int i, v eventBundleBuilder) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.F0((r) instance, i, eventBundleBuilder);
    return this;
  }

  public final EventBundleBuilder setCarrier(String value) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.T0((r) instance, value);
    return this;
  }

  /**
   * An index-based read; any check on i is left to r.K1.
   */
  public final v getEvent(int i) {
    return ((r) instance).K1(i);
  }

  public final String getEventName() {
    return ((r) instance).M1();
  }

  public final String getAppVersionName() {
    return ((r) instance).D();
  }

  public final String getOriginValue() {
    return ((r) instance).E();
  }

  /**
   * Wraps the list from r.L in an unmodifiable view. Callers cannot add or remove through it, but
   * changes to the backing list stay visible through the view.
   */
  public final List getUserPropertyList() {
    return Collections.unmodifiableList(((r) instance).L());
  }

  /**
   * Uses the same view wrapping as getUserPropertyList, here over the list from r.M.
   */
  public final List getEventList() {
    return Collections.unmodifiableList(((r) instance).M());
  }

  public final int getUserPropertyCount() {
    return ((r) instance).v1();
  }

  public final long getTimestampValue() {
    return ((r) instance).A1();
  }

  public final long getSequenceIdValue() {
    return ((r) instance).E1();
  }

  public final m getUserPropertyAt(int i) {
    return ((r) instance).H1(i);
  }

  /**
   * A bulk add: the Iterable goes to r.m0 as given, and its element types are not checked in this
   * class.
   */
  public final EventBundleBuilder addAllEvents(Iterable iterable) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.m0((r) instance, iterable);
    return this;
  }

  public final EventBundleBuilder setUserAgent(String value) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.W0((r) instance, value);
    return this;
  }

  /**
   * Each addAll method hands its Iterable to a different static (r.C0, r.V, r.H0), and iterating
   * it is left to that method.
   */
  public final EventBundleBuilder addAllUserProperties(Iterable iterable) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.C0((r) instance, iterable);
    return this;
  }

  public final EventBundleBuilder setRegionCode(String value) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.e0((r) instance, value);
    return this;
  }

  public final EventBundleBuilder addAllExperiments(Iterable iterable) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.V((r) instance, iterable);
    return this;
  }

  public final EventBundleBuilder setBrand(String value) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.V0((r) instance, value);
    return this;
  }

  public final EventBundleBuilder addAllErrors(Iterable iterable) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.H0((r) instance, iterable);
    return this;
  }

  public final EventBundleBuilder setModel(String value) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.X0((r) instance, value);
    return this;
  }

  /**
   * Like setEventAt, this builds the builder and casts the result to m, but it calls r.W without
   * an index.
   */
  public final EventBundleBuilder addEvent(EventBuilder builder2) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.W((r) instance, (m) builder2.build());
    return this;
  }

  public final EventBundleBuilder setOsVersion(int i) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.p0((r) instance, i);
    return this;
  }

  /**
   * Builds valueBuilder and casts the result to v, then calls r.G0. That is the same target as
   * addUserPropertyValue, which takes a v directly.
   */
  public final EventBundleBuilder addUserProperty(ValueBuilder valueBuilder) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.G0((r) instance, (v) valueBuilder.build());
    return this;
  }

  public final EventBundleBuilder setDeviceType(int i) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.h0((r) instance, i);
    return this;
  }

  /**
   * Skips the build and cast done in addUserProperty, because the caller already holds the v.
   */
  public final EventBundleBuilder addUserPropertyValue(v valueBuilder) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.G0((r) instance, valueBuilder);
    return this;
  }

  /**
   * Calls r.f0 on instance after the guard, as every clear method in this class does.
   */
  public final EventBundleBuilder clearUserProperties() {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.f0((r) instance);
    return this;
  }

  public final EventBundleBuilder setStartTime(long j) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.Y((r) instance, j);
    return this;
  }

  public final EventBundleBuilder clearEvents() {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.n0((r) instance);
    return this;
  }

  public final EventBundleBuilder setEndTime(long j) {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.s0((r) instance, j);
    return this;
  }

  public final EventBundleBuilder clearExperiments() {
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    r.Q((r) instance);
    return this;
  }
}
