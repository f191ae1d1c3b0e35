/*
 * Holds one recovery failure report as a tagged union: recFailureType gives the failure kind, and
 * one of the many member fields carries that kind's detail. Every field starts as a fresh default
 * instance, and the getters and setters pass these objects in and out by reference. xdrEncode
 * writes a length frame that wraps the discriminator and only the member that the discriminator
 * selects. xdrDecode reads the length, decodes the discriminator, decodes the same member, then
 * skips to the end of the frame. The copy constructor shares its member objects with the source
 * rather than duplicating them.
 */
package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/**
 * Implements XDRType through the xdrEncode/xdrDecode pair at the end. The state is one
 * discriminator plus one slot per failure kind, and on the wire only the slot chosen by the
 * discriminator means anything. A new failure kind needs a field with getter and setter, a line in
 * the copy constructor, and a case with the same number in both switches.
 */
public class FailureTypeEntry implements XDRType, SYMbolAPIConstants {
  /**
   * Leaves every field at its initializer: a default RecoveryFailureType and a fresh default
   * instance for each member. No getter returns null until a setter stores one.
   */
  public FailureTypeEntry() {
    super();
  }

  /**
   * This is a shallow copy, because each line assigns the source's reference. The new entry and
   * fte therefore share all member objects, so decoding into either entry, or mutating a member
   * such as getFanFail(), is seen by both. The field initializers still run first and build
   * default objects, which these assignments then discard. A null fte throws NullPointerException
   * on the first read. A field left out of this list would stay at its default in copies.
   */
  public FailureTypeEntry(FailureTypeEntry fte) {
    super();
    // The discriminator object is shared as well, so mutating it through either entry changes the
    // arm that both entries encode.
    recFailureType = fte.recFailureType;
    fanFail = fte.fanFail;
    powerSupplyFail = fte.powerSupplyFail;
    miniHubFail = fte.miniHubFail;
    esmFail = fte.esmFail;
    batteryWarn = fte.batteryWarn;
    batteryFail = fte.batteryFail;
    nominalTempWarn = fte.nominalTempWarn;
    maxTempWarn = fte.maxTempWarn;
    upsOnBattery = fte.upsOnBattery;
    nonPreferredPath = fte.nonPreferredPath;
    memParityError = fte.memParityError;
    chFail = fte.chFail;
    volDegraded = fte.volDegraded;
    volFailInterruptedWrite = fte.volFailInterruptedWrite;
    volFailDuringModify = fte.volFailDuringModify;
    volFail = fte.volFail;
    volFailMultiRaid = fte.volFailMultiRaid;
    volFailDuringModifyMultiRaid = fte.volFailDuringModifyMultiRaid;
    volImpaired = fte.volImpaired;
    volFailAwaitingInit = fte.volFailAwaitingInit;
    volHotSpareInUse = fte.volHotSpareInUse;
    volGroupOffline = fte.volGroupOffline;
    driveFail = fte.driveFail;
    driveFailImpendingHigh = fte.driveFailImpendingHigh;
    driveFailImpendingMed = fte.driveFailImpendingMed;
    driveFailImpendingLow = fte.driveFailImpendingLow;
    driveUncertified = fte.driveUncertified;
    offlineCtl = fte.offlineCtl;
    passiveCtl = fte.passiveCtl;
    spmFeature = fte.spmFeature;
    trayCodeMismatch = fte.trayCodeMismatch;
    esmMiswire = fte.esmMiswire;
    driveRedundancyFailure = fte.driveRedundancyFailure;
    trayRedundancyFailure = fte.trayRedundancyFailure;
    esmRedundancyFailure = fte.esmRedundancyFailure;
    trayIDMismatch = fte.trayIDMismatch;
    trayIDConflicts = fte.trayIDConflicts;
    transceiverModuleFailed = fte.transceiverModuleFailed;
    chanMiswire = fte.chanMiswire;
    nonFruBatteryWarn = fte.nonFruBatteryWarn;
    nonFruBatteryFail = fte.nonFruBatteryFail;
    rpaParityError = fte.rpaParityError;
    repositoryFull = fte.repositoryFull;
    repositoryOverThreshold = fte.repositoryOverThreshold;
    snapFail = fte.snapFail;
    ghostVolume = fte.ghostVolume;
    miniHubUnsupported = fte.miniHubUnsupported;
    snapshotFeature = fte.snapshotFeature;
    rvmFeature = fte.rvmFeature;
    metadataOffline = fte.metadataOffline;
    dualMirrorPrimary = fte.dualMirrorPrimary;
    dualMirrorSecondary = fte.dualMirrorSecondary;
    mirrorUnsynchronized = fte.mirrorUnsynchronized;
    remoteVolNoLUN = fte.remoteVolNoLUN;
    remoteVolNoArray = fte.remoteVolNoArray;
    remoteVolNoFabric = fte.remoteVolNoFabric;
    remoteVolWWNChangeFailed = fte.remoteVolWWNChangeFailed;
    fanStatUnknown = fte.fanStatUnknown;
    powerSupplyStatUnknown = fte.powerSupplyStatUnknown;
    esmStatUnknown = fte.esmStatUnknown;
    tempSensorStatUnknown = fte.tempSensorStatUnknown;
    transceiverModuleStatUnknown = fte.transceiverModuleStatUnknown;
    speedMismatchDrive = fte.speedMismatchDrive;
    drvBypassCauseUnknown = fte.drvBypassCauseUnknown;
    minihubRef = fte.minihubRef;
    esmRemoved = fte.esmRemoved;
    batteryRemoved = fte.batteryRemoved;
    nonFruBatteryRemoved = fte.nonFruBatteryRemoved;
    failedVolumeCopy = fte.failedVolumeCopy;
    volcopyFeature = fte.volcopyFeature;
    channelDegradedFailure = fte.channelDegradedFailure;
    unsupportedTray = fte.unsupportedTray;
    speedNegError = fte.speedNegError;
    usmDbFullError = fte.usmDbFullError;
    usmExistError = fte.usmExistError;
    pathDegradedFailure = fte.pathDegradedFailure;
    mixeddrivetypesFeature = fte.mixeddrivetypesFeature;
    goldkeyFeature = fte.goldkeyFeature;
    driveTraysNotGroupedTogether = fte.driveTraysNotGroupedTogether;
  }

  /**
   * Returns the live discriminator object. Its getValue() result picks the arm that xdrEncode
   * writes and that the last xdrDecode filled.
   */
  public RecoveryFailureType getRecFailureType() {
    return recFailureType;
  }

  /**
   * Stores the reference as given. A null here makes both xdrEncode and xdrDecode throw
   * NullPointerException, since each calls a method on it before the switch. Switching the
   * discriminator does not clear or convert the member selected before.
   */
  public void setRecFailureType(RecoveryFailureType value) {
    recFailureType = value;
  }
  /**
   * Discriminator of the union. A value with no case in the switches, such as 0, 77, 79 to 91,
   * anything above 93 or a negative value, encodes no member at all.
   */
  private RecoveryFailureType recFailureType = new RecoveryFailureType();

  /**
   * Returns the held object itself, not a copy, so changes made through it show up in the next
   * xdrEncode whenever the type is 1. The same holds for every getter here.
   */
  public ComponentRef getFanFail() {
    return fanFail;
  }

  /**
   * Stores the caller's object without copying. A null is accepted here and fails with
   * NullPointerException only when type 1 is encoded or decoded; every setter here behaves the
   * same way.
   */
  public void setFanFail(ComponentRef value) {
    fanFail = value;
  }
  /**
   * Arm for type 1. Like every member, it starts as a default instance, so xdrDecode can decode
   * into it without allocating.
   */
  private ComponentRef fanFail = new ComponentRef();

  public ComponentRef getPowerSupplyFail() {
    return powerSupplyFail;
  }

  public void setPowerSupplyFail(ComponentRef value) {
    powerSupplyFail = value;
  }
  /**
   * Arm for type 2.
   */
  private ComponentRef powerSupplyFail = new ComponentRef();

  public ComponentRef getMiniHubFail() {
    return miniHubFail;
  }

  public void setMiniHubFail(ComponentRef value) {
    miniHubFail = value;
  }
  /**
   * Arm for type 3.
   */
  private ComponentRef miniHubFail = new ComponentRef();

  public ComponentRef getEsmFail() {
    return esmFail;
  }

  public void setEsmFail(ComponentRef value) {
    esmFail = value;
  }
  /**
   * Arm for type 4.
   */
  private ComponentRef esmFail = new ComponentRef();

  public ComponentRef getBatteryWarn() {
    return batteryWarn;
  }

  public void setBatteryWarn(ComponentRef value) {
    batteryWarn = value;
  }
  /**
   * Arm for type 5; the battery failure field below is type 6, and both are ComponentRef.
   */
  private ComponentRef batteryWarn = new ComponentRef();

  public ComponentRef getBatteryFail() {
    return batteryFail;
  }

  public void setBatteryFail(ComponentRef value) {
    batteryFail = value;
  }
  /**
   * Arm for type 6.
   */
  private ComponentRef batteryFail = new ComponentRef();

  public ComponentRef getNominalTempWarn() {
    return nominalTempWarn;
  }

  public void setNominalTempWarn(ComponentRef value) {
    nominalTempWarn = value;
  }
  /**
   * Arm for type 7; the max temperature field below is type 8.
   */
  private ComponentRef nominalTempWarn = new ComponentRef();

  public ComponentRef getMaxTempWarn() {
    return maxTempWarn;
  }

  public void setMaxTempWarn(ComponentRef value) {
    maxTempWarn = value;
  }
  /**
   * Arm for type 8.
   */
  private ComponentRef maxTempWarn = new ComponentRef();

  public ComponentRef getUpsOnBattery() {
    return upsOnBattery;
  }

  public void setUpsOnBattery(ComponentRef value) {
    upsOnBattery = value;
  }
  /**
   * Arm for type 9.
   */
  private ComponentRef upsOnBattery = new ComponentRef();

  public NotOnPreferredPath getNonPreferredPath() {
    return nonPreferredPath;
  }

  public void setNonPreferredPath(NotOnPreferredPath value) {
    nonPreferredPath = value;
  }
  /**
   * Arm for type 10, and the only field held as a NotOnPreferredPath.
   */
  private NotOnPreferredPath nonPreferredPath = new NotOnPreferredPath();

  public ControllerRef getMemParityError() {
    return memParityError;
  }

  public void setMemParityError(ControllerRef value) {
    memParityError = value;
  }
  /**
   * Arm for type 11, a ControllerRef like the fields for types 12, 28 and 29.
   */
  private ControllerRef memParityError = new ControllerRef();

  public ControllerRef getChFail() {
    return chFail;
  }

  public void setChFail(ControllerRef value) {
    chFail = value;
  }
  /**
   * Arm for type 12.
   */
  private ControllerRef chFail = new ControllerRef();

  public VolumeGroupRef getVolDegraded() {
    return volDegraded;
  }

  public void setVolDegraded(VolumeGroupRef value) {
    volDegraded = value;
  }
  /**
   * Arm for type 13, the first of the VolumeGroupRef fields.
   */
  private VolumeGroupRef volDegraded = new VolumeGroupRef();

  public VolumeGroupRef getVolFailInterruptedWrite() {
    return volFailInterruptedWrite;
  }

  public void setVolFailInterruptedWrite(VolumeGroupRef value) {
    volFailInterruptedWrite = value;
  }
  /**
   * Arm for type 14.
   */
  private VolumeGroupRef volFailInterruptedWrite = new VolumeGroupRef();

  public VolumeGroupRef getVolFailDuringModify() {
    return volFailDuringModify;
  }

  public void setVolFailDuringModify(VolumeGroupRef value) {
    volFailDuringModify = value;
  }
  /**
   * Arm for type 15.
   */
  private VolumeGroupRef volFailDuringModify = new VolumeGroupRef();

  public VolumeGroupRef getVolFail() {
    return volFail;
  }

  public void setVolFail(VolumeGroupRef value) {
    volFail = value;
  }
  /**
   * Arm for type 17, even though it is declared before the type 16 field. The switches, not field
   * order, fix the wire number.
   */
  private VolumeGroupRef volFail = new VolumeGroupRef();

  public VolumeGroupRef getVolFailMultiRaid() {
    return volFailMultiRaid;
  }

  public void setVolFailMultiRaid(VolumeGroupRef value) {
    volFailMultiRaid = value;
  }
  /**
   * Arm for type 18.
   */
  private VolumeGroupRef volFailMultiRaid = new VolumeGroupRef();

  public VolumeGroupRef getVolFailDuringModifyMultiRaid() {
    return volFailDuringModifyMultiRaid;
  }

  public void setVolFailDuringModifyMultiRaid(VolumeGroupRef value) {
    volFailDuringModifyMultiRaid = value;
  }
  /**
   * Arm for type 16, declared after the fields for types 17 and 18.
   */
  private VolumeGroupRef volFailDuringModifyMultiRaid = new VolumeGroupRef();

  public VolumeRef getVolImpaired() {
    return volImpaired;
  }

  public void setVolImpaired(VolumeRef value) {
    volImpaired = value;
  }
  /**
   * Arm for type 19, held as a VolumeRef unlike the VolumeGroupRef fields around it.
   */
  private VolumeRef volImpaired = new VolumeRef();

  public VolumeGroupRef getVolFailAwaitingInit() {
    return volFailAwaitingInit;
  }

  public void setVolFailAwaitingInit(VolumeGroupRef value) {
    volFailAwaitingInit = value;
  }
  /**
   * Arm for type 20.
   */
  private VolumeGroupRef volFailAwaitingInit = new VolumeGroupRef();

  public VolumeGroupRef getVolHotSpareInUse() {
    return volHotSpareInUse;
  }

  public void setVolHotSpareInUse(VolumeGroupRef value) {
    volHotSpareInUse = value;
  }
  /**
   * Arm for type 21.
   */
  private VolumeGroupRef volHotSpareInUse = new VolumeGroupRef();

  public VolumeGroupRef getVolGroupOffline() {
    return volGroupOffline;
  }

  public void setVolGroupOffline(VolumeGroupRef value) {
    volGroupOffline = value;
  }
  /**
   * Arm for type 22.
   */
  private VolumeGroupRef volGroupOffline = new VolumeGroupRef();

  public DriveRef getDriveFail() {
    return driveFail;
  }

  public void setDriveFail(DriveRef value) {
    driveFail = value;
  }
  /**
   * Arm for type 23, a DriveRef.
   */
  private DriveRef driveFail = new DriveRef();

  public VolumeGroupRef getDriveFailImpendingHigh() {
    return driveFailImpendingHigh;
  }

  public void setDriveFailImpendingHigh(VolumeGroupRef value) {
    driveFailImpendingHigh = value;
  }
  /**
   * Arm for type 24, held as a VolumeGroupRef like the type 25 field; the type 26 field is a
   * DriveRef.
   */
  private VolumeGroupRef driveFailImpendingHigh = new VolumeGroupRef();

  public VolumeGroupRef getDriveFailImpendingMed() {
    return driveFailImpendingMed;
  }

  public void setDriveFailImpendingMed(VolumeGroupRef value) {
    driveFailImpendingMed = value;
  }
  /**
   * Arm for type 25.
   */
  private VolumeGroupRef driveFailImpendingMed = new VolumeGroupRef();

  public DriveRef getDriveFailImpendingLow() {
    return driveFailImpendingLow;
  }

  public void setDriveFailImpendingLow(DriveRef value) {
    driveFailImpendingLow = value;
  }
  /**
   * Arm for type 26, a DriveRef.
   */
  private DriveRef driveFailImpendingLow = new DriveRef();

  public DriveRef getDriveUncertified() {
    return driveUncertified;
  }

  public void setDriveUncertified(DriveRef value) {
    driveUncertified = value;
  }
  /**
   * Arm for type 27.
   */
  private DriveRef driveUncertified = new DriveRef();

  public ControllerRef getOfflineCtl() {
    return offlineCtl;
  }

  public void setOfflineCtl(ControllerRef value) {
    offlineCtl = value;
  }
  /**
   * Arm for type 28.
   */
  private ControllerRef offlineCtl = new ControllerRef();

  public ControllerRef getPassiveCtl() {
    return passiveCtl;
  }

  public void setPassiveCtl(ControllerRef value) {
    passiveCtl = value;
  }
  /**
   * Arm for type 29.
   */
  private ControllerRef passiveCtl = new ControllerRef();

  public PremiumFeature getSpmFeature() {
    return spmFeature;
  }

  public void setSpmFeature(PremiumFeature value) {
    spmFeature = value;
  }
  /**
   * Arm for type 30. It is one of six separate PremiumFeature fields, for types 30, 48, 49, 70, 78
   * and 93, each with its own instance.
   */
  private PremiumFeature spmFeature = new PremiumFeature();

  public TrayRef getTrayCodeMismatch() {
    return trayCodeMismatch;
  }

  public void setTrayCodeMismatch(TrayRef value) {
    trayCodeMismatch = value;
  }
  /**
   * Arm for type 31.
   */
  private TrayRef trayCodeMismatch = new TrayRef();

  public TrayRef getEsmMiswire() {
    return esmMiswire;
  }

  public void setEsmMiswire(TrayRef value) {
    esmMiswire = value;
  }
  /**
   * Arm for type 46, declared here beside type 31 rather than in wire order.
   */
  private TrayRef esmMiswire = new TrayRef();

  public DriveLostRedundancyFailure getDriveRedundancyFailure() {
    return driveRedundancyFailure;
  }

  public void setDriveRedundancyFailure(DriveLostRedundancyFailure value) {
    driveRedundancyFailure = value;
  }
  /**
   * Arm for type 32.
   */
  private DriveLostRedundancyFailure driveRedundancyFailure = new DriveLostRedundancyFailure();

  public TrayLostRedundancyFailure getTrayRedundancyFailure() {
    return trayRedundancyFailure;
  }

  public void setTrayRedundancyFailure(TrayLostRedundancyFailure value) {
    trayRedundancyFailure = value;
  }
  /**
   * Arm for type 33.
   */
  private TrayLostRedundancyFailure trayRedundancyFailure = new TrayLostRedundancyFailure();

  public EsmLostRedundancyFailure getEsmRedundancyFailure() {
    return esmRedundancyFailure;
  }

  public void setEsmRedundancyFailure(EsmLostRedundancyFailure value) {
    esmRedundancyFailure = value;
  }
  /**
   * Arm for type 34.
   */
  private EsmLostRedundancyFailure esmRedundancyFailure = new EsmLostRedundancyFailure();

  public TrayRef getTrayIDMismatch() {
    return trayIDMismatch;
  }

  public void setTrayIDMismatch(TrayRef value) {
    trayIDMismatch = value;
  }
  /**
   * Arm for type 35, a single TrayRef; type 36 below carries a TrayRefList.
   */
  private TrayRef trayIDMismatch = new TrayRef();

  public TrayRefList getTrayIDConflicts() {
    return trayIDConflicts;
  }

  public void setTrayIDConflicts(TrayRefList value) {
    trayIDConflicts = value;
  }
  /**
   * Arm for type 36; type 92 uses the same TrayRefList type in a separate field.
   */
  private TrayRefList trayIDConflicts = new TrayRefList();

  public ComponentRef getTransceiverModuleFailed() {
    return transceiverModuleFailed;
  }

  public void setTransceiverModuleFailed(ComponentRef value) {
    transceiverModuleFailed = value;
  }
  /**
   * Arm for type 37.
   */
  private ComponentRef transceiverModuleFailed = new ComponentRef();

  public ControllerRef getChanMiswire() {
    return chanMiswire;
  }

  public void setChanMiswire(ControllerRef value) {
    chanMiswire = value;
  }
  /**
   * Arm for type 38.
   */
  private ControllerRef chanMiswire = new ControllerRef();

  public ControllerRef getNonFruBatteryWarn() {
    return nonFruBatteryWarn;
  }

  public void setNonFruBatteryWarn(ControllerRef value) {
    nonFruBatteryWarn = value;
  }
  /**
   * Arm for type 39.
   */
  private ControllerRef nonFruBatteryWarn = new ControllerRef();

  public ControllerRef getNonFruBatteryFail() {
    return nonFruBatteryFail;
  }

  public void setNonFruBatteryFail(ControllerRef value) {
    nonFruBatteryFail = value;
  }
  /**
   * Arm for type 40.
   */
  private ControllerRef nonFruBatteryFail = new ControllerRef();

  public ControllerRef getRpaParityError() {
    return rpaParityError;
  }

  public void setRpaParityError(ControllerRef value) {
    rpaParityError = value;
  }
  /**
   * Arm for type 41.
   */
  private ControllerRef rpaParityError = new ControllerRef();

  public FullRepository getRepositoryFull() {
    return repositoryFull;
  }

  public void setRepositoryFull(FullRepository value) {
    repositoryFull = value;
  }
  /**
   * Arm for type 43, declared before the type 42 field.
   */
  private FullRepository repositoryFull = new FullRepository();

  public LegacyVolRef getRepositoryOverThreshold() {
    return repositoryOverThreshold;
  }

  public void setRepositoryOverThreshold(LegacyVolRef value) {
    repositoryOverThreshold = value;
  }
  /**
   * Arm for type 42, held as a LegacyVolRef.
   */
  private LegacyVolRef repositoryOverThreshold = new LegacyVolRef();

  public SnapshotFailure getSnapFail() {
    return snapFail;
  }

  public void setSnapFail(SnapshotFailure value) {
    snapFail = value;
  }
  /**
   * Arm for type 44.
   */
  private SnapshotFailure snapFail = new SnapshotFailure();

  public GhostVolRef getGhostVolume() {
    return ghostVolume;
  }

  public void setGhostVolume(GhostVolRef value) {
    ghostVolume = value;
  }
  /**
   * Arm for type 47, declared before the type 45 field.
   */
  private GhostVolRef ghostVolume = new GhostVolRef();

  public ComponentRef getMiniHubUnsupported() {
    return miniHubUnsupported;
  }

  public void setMiniHubUnsupported(ComponentRef value) {
    miniHubUnsupported = value;
  }
  /**
   * Arm for type 45.
   */
  private ComponentRef miniHubUnsupported = new ComponentRef();

  public PremiumFeature getSnapshotFeature() {
    return snapshotFeature;
  }

  public void setSnapshotFeature(PremiumFeature value) {
    snapshotFeature = value;
  }
  /**
   * Arm for type 48.
   */
  private PremiumFeature snapshotFeature = new PremiumFeature();

  public PremiumFeature getRvmFeature() {
    return rvmFeature;
  }

  public void setRvmFeature(PremiumFeature value) {
    rvmFeature = value;
  }
  /**
   * Arm for type 49.
   */
  private PremiumFeature rvmFeature = new PremiumFeature();

  public MetadataOffline getMetadataOffline() {
    return metadataOffline;
  }

  public void setMetadataOffline(MetadataOffline value) {
    metadataOffline = value;
  }
  /**
   * Arm for type 50.
   */
  private MetadataOffline metadataOffline = new MetadataOffline();

  public DualMirrorPrimary getDualMirrorPrimary() {
    return dualMirrorPrimary;
  }

  public void setDualMirrorPrimary(DualMirrorPrimary value) {
    dualMirrorPrimary = value;
  }
  /**
   * Arm for type 51.
   */
  private DualMirrorPrimary dualMirrorPrimary = new DualMirrorPrimary();

  public DualMirrorSecondary getDualMirrorSecondary() {
    return dualMirrorSecondary;
  }

  public void setDualMirrorSecondary(DualMirrorSecondary value) {
    dualMirrorSecondary = value;
  }
  /**
   * Arm for type 52.
   */
  private DualMirrorSecondary dualMirrorSecondary = new DualMirrorSecondary();

  public MirrorUnsynchronized getMirrorUnsynchronized() {
    return mirrorUnsynchronized;
  }

  public void setMirrorUnsynchronized(MirrorUnsynchronized value) {
    mirrorUnsynchronized = value;
  }
  /**
   * Arm for type 53.
   */
  private MirrorUnsynchronized mirrorUnsynchronized = new MirrorUnsynchronized();

  public RemoteVolNoLUN getRemoteVolNoLUN() {
    return remoteVolNoLUN;
  }

  public void setRemoteVolNoLUN(RemoteVolNoLUN value) {
    remoteVolNoLUN = value;
  }
  /**
   * Arm for type 54; types 54 to 57 each have their own class.
   */
  private RemoteVolNoLUN remoteVolNoLUN = new RemoteVolNoLUN();

  public RemoteVolNoArray getRemoteVolNoArray() {
    return remoteVolNoArray;
  }

  public void setRemoteVolNoArray(RemoteVolNoArray value) {
    remoteVolNoArray = value;
  }
  /**
   * Arm for type 55.
   */
  private RemoteVolNoArray remoteVolNoArray = new RemoteVolNoArray();

  public RemoteVolNoFabric getRemoteVolNoFabric() {
    return remoteVolNoFabric;
  }

  public void setRemoteVolNoFabric(RemoteVolNoFabric value) {
    remoteVolNoFabric = value;
  }
  /**
   * Arm for type 56.
   */
  private RemoteVolNoFabric remoteVolNoFabric = new RemoteVolNoFabric();

  public RemoteVolWWNChangeFailed getRemoteVolWWNChangeFailed() {
    return remoteVolWWNChangeFailed;
  }

  public void setRemoteVolWWNChangeFailed(RemoteVolWWNChangeFailed value) {
    remoteVolWWNChangeFailed = value;
  }
  /**
   * Arm for type 57.
   */
  private RemoteVolWWNChangeFailed remoteVolWWNChangeFailed = new RemoteVolWWNChangeFailed();

  public ComponentRef getFanStatUnknown() {
    return fanStatUnknown;
  }

  public void setFanStatUnknown(ComponentRef value) {
    fanStatUnknown = value;
  }
  /**
   * Arm for type 58; types 58 to 62 are all ComponentRef fields.
   */
  private ComponentRef fanStatUnknown = new ComponentRef();

  public ComponentRef getPowerSupplyStatUnknown() {
    return powerSupplyStatUnknown;
  }

  public void setPowerSupplyStatUnknown(ComponentRef value) {
    powerSupplyStatUnknown = value;
  }
  /**
   * Arm for type 59.
   */
  private ComponentRef powerSupplyStatUnknown = new ComponentRef();

  public ComponentRef getEsmStatUnknown() {
    return esmStatUnknown;
  }

  public void setEsmStatUnknown(ComponentRef value) {
    esmStatUnknown = value;
  }
  /**
   * Arm for type 60.
   */
  private ComponentRef esmStatUnknown = new ComponentRef();

  public ComponentRef getTempSensorStatUnknown() {
    return tempSensorStatUnknown;
  }

  public void setTempSensorStatUnknown(ComponentRef value) {
    tempSensorStatUnknown = value;
  }
  /**
   * Arm for type 61.
   */
  private ComponentRef tempSensorStatUnknown = new ComponentRef();

  public ComponentRef getTransceiverModuleStatUnknown() {
    return transceiverModuleStatUnknown;
  }

  public void setTransceiverModuleStatUnknown(ComponentRef value) {
    transceiverModuleStatUnknown = value;
  }
  /**
   * Arm for type 62.
   */
  private ComponentRef transceiverModuleStatUnknown = new ComponentRef();

  public DriveRef getSpeedMismatchDrive() {
    return speedMismatchDrive;
  }

  public void setSpeedMismatchDrive(DriveRef value) {
    speedMismatchDrive = value;
  }
  /**
   * Arm for type 63.
   */
  private DriveRef speedMismatchDrive = new DriveRef();

  public DriveRef getDrvBypassCauseUnknown() {
    return drvBypassCauseUnknown;
  }

  public void setDrvBypassCauseUnknown(DriveRef value) {
    drvBypassCauseUnknown = value;
  }
  /**
   * Arm for type 64.
   */
  private DriveRef drvBypassCauseUnknown = new DriveRef();

  public ComponentRef getMinihubRef() {
    return minihubRef;
  }

  public void setMinihubRef(ComponentRef value) {
    minihubRef = value;
  }
  /**
   * Arm for type 65.
   */
  private ComponentRef minihubRef = new ComponentRef();

  public ComponentRef getEsmRemoved() {
    return esmRemoved;
  }

  public void setEsmRemoved(ComponentRef value) {
    esmRemoved = value;
  }
  /**
   * Arm for type 66.
   */
  private ComponentRef esmRemoved = new ComponentRef();

  public ComponentRef getBatteryRemoved() {
    return batteryRemoved;
  }

  public void setBatteryRemoved(ComponentRef value) {
    batteryRemoved = value;
  }
  /**
   * Arm for type 67.
   */
  private ComponentRef batteryRemoved = new ComponentRef();

  public ControllerRef getNonFruBatteryRemoved() {
    return nonFruBatteryRemoved;
  }

  public void setNonFruBatteryRemoved(ControllerRef value) {
    nonFruBatteryRemoved = value;
  }
  /**
   * Arm for type 68, a ControllerRef unlike the ComponentRef fields for types 66 and 67.
   */
  private ControllerRef nonFruBatteryRemoved = new ControllerRef();

  public VolumeCopyRef getFailedVolumeCopy() {
    return failedVolumeCopy;
  }

  public void setFailedVolumeCopy(VolumeCopyRef value) {
    failedVolumeCopy = value;
  }
  /**
   * Arm for type 69.
   */
  private VolumeCopyRef failedVolumeCopy = new VolumeCopyRef();

  public PremiumFeature getVolcopyFeature() {
    return volcopyFeature;
  }

  public void setVolcopyFeature(PremiumFeature value) {
    volcopyFeature = value;
  }
  /**
   * Arm for type 70.
   */
  private PremiumFeature volcopyFeature = new PremiumFeature();

  public ChannelDegradedFailure getChannelDegradedFailure() {
    return channelDegradedFailure;
  }

  public void setChannelDegradedFailure(ChannelDegradedFailure value) {
    channelDegradedFailure = value;
  }
  /**
   * Arm for type 71.
   */
  private ChannelDegradedFailure channelDegradedFailure = new ChannelDegradedFailure();

  public TrayRef getUnsupportedTray() {
    return unsupportedTray;
  }

  public void setUnsupportedTray(TrayRef value) {
    unsupportedTray = value;
  }
  /**
   * Arm for type 72.
   */
  private TrayRef unsupportedTray = new TrayRef();

  public SpeedNegError getSpeedNegError() {
    return speedNegError;
  }

  public void setSpeedNegError(SpeedNegError value) {
    speedNegError = value;
  }
  /**
   * Arm for type 73.
   */
  private SpeedNegError speedNegError = new SpeedNegError();

  public UsmError getUsmDbFullError() {
    return usmDbFullError;
  }

  public void setUsmDbFullError(UsmError value) {
    usmDbFullError = value;
  }
  /**
   * Arm for type 74; type 75 below is a second, separate UsmError field.
   */
  private UsmError usmDbFullError = new UsmError();

  public UsmError getUsmExistError() {
    return usmExistError;
  }

  public void setUsmExistError(UsmError value) {
    usmExistError = value;
  }
  /**
   * Arm for type 75.
   */
  private UsmError usmExistError = new UsmError();

  public PathDegradedFailure getPathDegradedFailure() {
    return pathDegradedFailure;
  }

  public void setPathDegradedFailure(PathDegradedFailure value) {
    pathDegradedFailure = value;
  }
  /**
   * Arm for type 76; no field in this class uses 77.
   */
  private PathDegradedFailure pathDegradedFailure = new PathDegradedFailure();

  public PremiumFeature getMixeddrivetypesFeature() {
    return mixeddrivetypesFeature;
  }

  public void setMixeddrivetypesFeature(PremiumFeature value) {
    mixeddrivetypesFeature = value;
  }
  /**
   * Arm for type 78.
   */
  private PremiumFeature mixeddrivetypesFeature = new PremiumFeature();

  public PremiumFeature getGoldkeyFeature() {
    return goldkeyFeature;
  }

  public void setGoldkeyFeature(PremiumFeature value) {
    goldkeyFeature = value;
  }
  /**
   * Arm for type 93, declared before the type 92 field.
   */
  private PremiumFeature goldkeyFeature = new PremiumFeature();

  public TrayRefList getDriveTraysNotGroupedTogether() {
    return driveTraysNotGroupedTogether;
  }

  public void setDriveTraysNotGroupedTogether(TrayRefList value) {
    driveTraysNotGroupedTogether = value;
  }
  /**
   * Arm for type 92; no field here is mapped to 79 through 91.
   */
  private TrayRefList driveTraysNotGroupedTogether = new TrayRefList();

  /**
   * Writes the length frame, then the discriminator, then at most one member. The int from
   * prepareLength is handed back to setLength after the body, so those two calls must bracket
   * everything this method writes. xdrDecode reads a leading int length and uses it to find where
   * the entry ends. An RPCError from a nested encode propagates before setLength runs.
   */
  public void xdrEncode(XDROutputStream _xdrOut) throws RPCError {
    int _length = _xdrOut.prepareLength();
    // The discriminator goes out before the member so a reader knows which arm follows. Its
    // current getValue() then drives the switch, so changing it between encodes changes the
    // payload.
    recFailureType.xdrEncode(_xdrOut);

    // Only the member selected by the failure type is written.
    switch (recFailureType.getValue()) {
    // Case numbers must match the decode switch exactly. Otherwise the peer would parse the member
    // bytes as the wrong type.
    case 1:
      fanFail.xdrEncode(_xdrOut);
      break;
    case 2:
      powerSupplyFail.xdrEncode(_xdrOut);
      break;
    case 3:
      miniHubFail.xdrEncode(_xdrOut);
      break;
    case 4:
      esmFail.xdrEncode(_xdrOut);
      break;
    case 5:
      batteryWarn.xdrEncode(_xdrOut);
      break;
    case 6:
      batteryFail.xdrEncode(_xdrOut);
      break;
    case 7:
      nominalTempWarn.xdrEncode(_xdrOut);
      break;
    case 8:
      maxTempWarn.xdrEncode(_xdrOut);
      break;
    case 9:
      upsOnBattery.xdrEncode(_xdrOut);
      break;
    case 10:
      nonPreferredPath.xdrEncode(_xdrOut);
      break;
    case 11:
      memParityError.xdrEncode(_xdrOut);
      break;
    case 12:
      chFail.xdrEncode(_xdrOut);
      break;
    case 13:
      volDegraded.xdrEncode(_xdrOut);
      break;
    case 14:
      volFailInterruptedWrite.xdrEncode(_xdrOut);
      break;
    case 15:
      volFailDuringModify.xdrEncode(_xdrOut);
      break;
    // Types 16 and 17 are not in field declaration order: 16 writes the multi-RAID modify field
    // and 17 writes volFail.
    case 16:
      volFailDuringModifyMultiRaid.xdrEncode(_xdrOut);
      break;
    case 17:
      volFail.xdrEncode(_xdrOut);
      break;
    case 18:
      volFailMultiRaid.xdrEncode(_xdrOut);
      break;
    case 19:
      volImpaired.xdrEncode(_xdrOut);
      break;
    case 20:
      volFailAwaitingInit.xdrEncode(_xdrOut);
      break;
    case 21:
      volHotSpareInUse.xdrEncode(_xdrOut);
      break;
    case 22:
      volGroupOffline.xdrEncode(_xdrOut);
      break;
    case 23:
      driveFail.xdrEncode(_xdrOut);
      break;
    case 24:
      driveFailImpendingHigh.xdrEncode(_xdrOut);
      break;
    case 25:
      driveFailImpendingMed.xdrEncode(_xdrOut);
      break;
    case 26:
      driveFailImpendingLow.xdrEncode(_xdrOut);
      break;
    case 27:
      driveUncertified.xdrEncode(_xdrOut);
      break;
    case 28:
      offlineCtl.xdrEncode(_xdrOut);
      break;
    case 29:
      passiveCtl.xdrEncode(_xdrOut);
      break;
    case 30:
      spmFeature.xdrEncode(_xdrOut);
      break;
    case 31:
      trayCodeMismatch.xdrEncode(_xdrOut);
      break;
    case 32:
      driveRedundancyFailure.xdrEncode(_xdrOut);
      break;
    case 33:
      trayRedundancyFailure.xdrEncode(_xdrOut);
      break;
    case 34:
      esmRedundancyFailure.xdrEncode(_xdrOut);
      break;
    case 35:
      trayIDMismatch.xdrEncode(_xdrOut);
      break;
    case 36:
      trayIDConflicts.xdrEncode(_xdrOut);
      break;
    case 37:
      transceiverModuleFailed.xdrEncode(_xdrOut);
      break;
    case 38:
      chanMiswire.xdrEncode(_xdrOut);
      break;
    case 39:
      nonFruBatteryWarn.xdrEncode(_xdrOut);
      break;
    case 40:
      nonFruBatteryFail.xdrEncode(_xdrOut);
      break;
    case 41:
      rpaParityError.xdrEncode(_xdrOut);
      break;
    // Type 42 writes repositoryOverThreshold and 43 writes repositoryFull, swapped relative to the
    // field list.
    case 42:
      repositoryOverThreshold.xdrEncode(_xdrOut);
      break;
    case 43:
      repositoryFull.xdrEncode(_xdrOut);
      break;
    case 44:
      snapFail.xdrEncode(_xdrOut);
      break;
    case 45:
      miniHubUnsupported.xdrEncode(_xdrOut);
      break;
    // esmMiswire is declared beside trayCodeMismatch but travels as 46.
    case 46:
      esmMiswire.xdrEncode(_xdrOut);
      break;
    case 47:
      ghostVolume.xdrEncode(_xdrOut);
      break;
    case 48:
      snapshotFeature.xdrEncode(_xdrOut);
      break;
    case 49:
      rvmFeature.xdrEncode(_xdrOut);
      break;
    case 50:
      metadataOffline.xdrEncode(_xdrOut);
      break;
    case 51:
      dualMirrorPrimary.xdrEncode(_xdrOut);
      break;
    case 52:
      dualMirrorSecondary.xdrEncode(_xdrOut);
      break;
    case 53:
      mirrorUnsynchronized.xdrEncode(_xdrOut);
      break;
    case 54:
      remoteVolNoLUN.xdrEncode(_xdrOut);
      break;
    case 55:
      remoteVolNoArray.xdrEncode(_xdrOut);
      break;
    case 56:
      remoteVolNoFabric.xdrEncode(_xdrOut);
      break;
    case 57:
      remoteVolWWNChangeFailed.xdrEncode(_xdrOut);
      break;
    case 58:
      fanStatUnknown.xdrEncode(_xdrOut);
      break;
    case 59:
      powerSupplyStatUnknown.xdrEncode(_xdrOut);
      break;
    case 60:
      esmStatUnknown.xdrEncode(_xdrOut);
      break;
    case 61:
      tempSensorStatUnknown.xdrEncode(_xdrOut);
      break;
    case 62:
      transceiverModuleStatUnknown.xdrEncode(_xdrOut);
      break;
    case 63:
      speedMismatchDrive.xdrEncode(_xdrOut);
      break;
    case 64:
      drvBypassCauseUnknown.xdrEncode(_xdrOut);
      break;
    case 65:
      minihubRef.xdrEncode(_xdrOut);
      break;
    case 66:
      esmRemoved.xdrEncode(_xdrOut);
      break;
    case 67:
      batteryRemoved.xdrEncode(_xdrOut);
      break;
    case 68:
      nonFruBatteryRemoved.xdrEncode(_xdrOut);
      break;
    case 69:
      failedVolumeCopy.xdrEncode(_xdrOut);
      break;
    case 70:
      volcopyFeature.xdrEncode(_xdrOut);
      break;
    case 71:
      channelDegradedFailure.xdrEncode(_xdrOut);
      break;
    case 72:
      unsupportedTray.xdrEncode(_xdrOut);
      break;
    case 73:
      speedNegError.xdrEncode(_xdrOut);
      break;
    case 74:
      usmDbFullError.xdrEncode(_xdrOut);
      break;
    case 75:
      usmExistError.xdrEncode(_xdrOut);
      break;
    case 76:
      pathDegradedFailure.xdrEncode(_xdrOut);
      break;
    // There is no case for 77 or for 79 to 91. Such a discriminator is written with an empty body,
    // so only the discriminator sits inside the length frame.
    case 78:
      mixeddrivetypesFeature.xdrEncode(_xdrOut);
      break;
    // Types 92 and 93 are reversed against declaration order: 92 is the tray list and 93 is
    // goldkeyFeature.
    case 92:
      driveTraysNotGroupedTogether.xdrEncode(_xdrOut);
      break;
    case 93:
      goldkeyFeature.xdrEncode(_xdrOut);
      break;


    }
    // Closes the length frame opened by prepareLength. It has to follow the switch so the length
    // covers the member just written.
    _xdrOut.setLength(_length);
  }


  /**
   * Mirrors xdrEncode: reads the length prefix, decodes the discriminator into the existing
   * recFailureType object, then decodes only the selected member into the object that field
   * already holds. Other members keep their old contents, so an entry reused for several decodes
   * carries stale data in arms not chosen this time. References obtained earlier from getters see
   * the newly decoded contents.
   */
  public void xdrDecode(XDRInputStream _xdrIn) throws RPCError {
    // Length of everything after this int, as framed around the body by xdrEncode.
    int _length = _xdrIn.getInt();
    // Absolute stream position where this entry ends, taken right after the length is read. For
    // example, position 100 and length 24 give 124.
    int _endPos = _xdrIn.getPosition() + _length;
    // Decoded first because the switch below depends on it, overwriting whatever type the entry
    // held before.
    recFailureType.xdrDecode(_xdrIn);

    // Uses the same numbering as the encode switch. A value without a case reads nothing more, and
    // the final skip steps over the whole unread body, so an unknown failure kind is passed over
    // instead of misparsed. With end 124, if decoding leaves the position at 116, the skip passes
    // 8 bytes.
    switch (recFailureType.getValue()) {
    case 1:
      fanFail.xdrDecode(_xdrIn);
      break;
    case 2:
      powerSupplyFail.xdrDecode(_xdrIn);
      break;
    case 3:
      miniHubFail.xdrDecode(_xdrIn);
      break;
    case 4:
      esmFail.xdrDecode(_xdrIn);
      break;
    case 5:
      batteryWarn.xdrDecode(_xdrIn);
      break;
    case 6:
      batteryFail.xdrDecode(_xdrIn);
      break;
    case 7:
      nominalTempWarn.xdrDecode(_xdrIn);
      break;
    case 8:
      maxTempWarn.xdrDecode(_xdrIn);
      break;
    case 9:
      upsOnBattery.xdrDecode(_xdrIn);
      break;
    case 10:
      nonPreferredPath.xdrDecode(_xdrIn);
      break;
    case 11:
      memParityError.xdrDecode(_xdrIn);
      break;
    case 12:
      chFail.xdrDecode(_xdrIn);
      break;
    case 13:
      volDegraded.xdrDecode(_xdrIn);
      break;
    case 14:
      volFailInterruptedWrite.xdrDecode(_xdrIn);
      break;
    case 15:
      volFailDuringModify.xdrDecode(_xdrIn);
      break;
    case 16:
      volFailDuringModifyMultiRaid.xdrDecode(_xdrIn);
      break;
    case 17:
      volFail.xdrDecode(_xdrIn);
      break;
    case 18:
      volFailMultiRaid.xdrDecode(_xdrIn);
      break;
    case 19:
      volImpaired.xdrDecode(_xdrIn);
      break;
    case 20:
      volFailAwaitingInit.xdrDecode(_xdrIn);
      break;
    case 21:
      volHotSpareInUse.xdrDecode(_xdrIn);
      break;
    case 22:
      volGroupOffline.xdrDecode(_xdrIn);
      break;
    case 23:
      driveFail.xdrDecode(_xdrIn);
      break;
    case 24:
      driveFailImpendingHigh.xdrDecode(_xdrIn);
      break;
    case 25:
      driveFailImpendingMed.xdrDecode(_xdrIn);
      break;
    case 26:
      driveFailImpendingLow.xdrDecode(_xdrIn);
      break;
    case 27:
      driveUncertified.xdrDecode(_xdrIn);
      break;
    case 28:
      offlineCtl.xdrDecode(_xdrIn);
      break;
    case 29:
      passiveCtl.xdrDecode(_xdrIn);
      break;
    case 30:
      spmFeature.xdrDecode(_xdrIn);
      break;
    case 31:
      trayCodeMismatch.xdrDecode(_xdrIn);
      break;
    case 32:
      driveRedundancyFailure.xdrDecode(_xdrIn);
      break;
    case 33:
      trayRedundancyFailure.xdrDecode(_xdrIn);
      break;
    case 34:
      esmRedundancyFailure.xdrDecode(_xdrIn);
      break;
    case 35:
      trayIDMismatch.xdrDecode(_xdrIn);
      break;
    case 36:
      trayIDConflicts.xdrDecode(_xdrIn);
      break;
    case 37:
      transceiverModuleFailed.xdrDecode(_xdrIn);
      break;
    case 38:
      chanMiswire.xdrDecode(_xdrIn);
      break;
    case 39:
      nonFruBatteryWarn.xdrDecode(_xdrIn);
      break;
    case 40:
      nonFruBatteryFail.xdrDecode(_xdrIn);
      break;
    case 41:
      rpaParityError.xdrDecode(_xdrIn);
      break;
    case 42:
      repositoryOverThreshold.xdrDecode(_xdrIn);
      break;
    case 43:
      repositoryFull.xdrDecode(_xdrIn);
      break;
    case 44:
      snapFail.xdrDecode(_xdrIn);
      break;
    case 45:
      miniHubUnsupported.xdrDecode(_xdrIn);
      break;
    case 46:
      esmMiswire.xdrDecode(_xdrIn);
      break;
    case 47:
      ghostVolume.xdrDecode(_xdrIn);
      break;
    case 48:
      snapshotFeature.xdrDecode(_xdrIn);
      break;
    case 49:
      rvmFeature.xdrDecode(_xdrIn);
      break;
    case 50:
      metadataOffline.xdrDecode(_xdrIn);
      break;
    case 51:
      dualMirrorPrimary.xdrDecode(_xdrIn);
      break;
    case 52:
      dualMirrorSecondary.xdrDecode(_xdrIn);
      break;
    case 53:
      mirrorUnsynchronized.xdrDecode(_xdrIn);
      break;
    case 54:
      remoteVolNoLUN.xdrDecode(_xdrIn);
      break;
    case 55:
      remoteVolNoArray.xdrDecode(_xdrIn);
      break;
    case 56:
      remoteVolNoFabric.xdrDecode(_xdrIn);
      break;
    case 57:
      remoteVolWWNChangeFailed.xdrDecode(_xdrIn);
      break;
    case 58:
      fanStatUnknown.xdrDecode(_xdrIn);
      break;
    case 59:
      powerSupplyStatUnknown.xdrDecode(_xdrIn);
      break;
    case 60:
      esmStatUnknown.xdrDecode(_xdrIn);
      break;
    case 61:
      tempSensorStatUnknown.xdrDecode(_xdrIn);
      break;
    case 62:
      transceiverModuleStatUnknown.xdrDecode(_xdrIn);
      break;
    case 63:
      speedMismatchDrive.xdrDecode(_xdrIn);
      break;
    case 64:
      drvBypassCauseUnknown.xdrDecode(_xdrIn);
      break;
    case 65:
      minihubRef.xdrDecode(_xdrIn);
      break;
    case 66:
      esmRemoved.xdrDecode(_xdrIn);
      break;
    case 67:
      batteryRemoved.xdrDecode(_xdrIn);
      break;
    case 68:
      nonFruBatteryRemoved.xdrDecode(_xdrIn);
      break;
    case 69:
      failedVolumeCopy.xdrDecode(_xdrIn);
      break;
    case 70:
      volcopyFeature.xdrDecode(_xdrIn);
      break;
    case 71:
      channelDegradedFailure.xdrDecode(_xdrIn);
      break;
    case 72:
      unsupportedTray.xdrDecode(_xdrIn);
      break;
    case 73:
      speedNegError.xdrDecode(_xdrIn);
      break;
    case 74:
      usmDbFullError.xdrDecode(_xdrIn);
      break;
    case 75:
      usmExistError.xdrDecode(_xdrIn);
      break;
    case 76:
      pathDegradedFailure.xdrDecode(_xdrIn);
      break;
    // As in encoding, 77 and 79 to 91 have no case, so no member is read for them.
    case 78:
      mixeddrivetypesFeature.xdrDecode(_xdrIn);
      break;
    case 92:
      driveTraysNotGroupedTogether.xdrDecode(_xdrIn);
      break;
    case 93:
      goldkeyFeature.xdrDecode(_xdrIn);
      break;


    }
    // Skip any trailing bytes of the encoded entry that were not consumed.
    _xdrIn.skip(_endPos - _xdrIn.getPosition());
  }
  
};
