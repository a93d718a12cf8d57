package com.evroro.pgapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local SQLite database (dmsapollo.db). Every table the screens read exists on a fresh
 * install; the master-data tables are filled by the sync.
 */
public class Database extends SQLiteOpenHelper {
    /** 2: the full schema (version 1 held only User); onUpgrade creates the missing tables. */
    private static final int VERSION = 2;
    /**
     * The schema: run once, when the database file is created (and on upgrade, hence IF NOT
     * EXISTS). Each table has exactly the columns the app's SQL and ContentValues use; all are
     * TEXT (the SQL casts where it needs numbers). Notice and SF_API are created by
     * LoginPageActivity.checkDB, which also adds User's other columns.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS `User` (`UserCode` TEXT PRIMARY KEY, `UserName` TEXT)",
            // Master data: read by the screens, replaced as a whole by SyncData.syncAll
            "CREATE TABLE IF NOT EXISTS `Customer` (`Code` TEXT, `CustName` TEXT, `CustClassCode` TEXT, `CustTypeCode` TEXT, `UserRef` TEXT, `SiteCode` TEXT, `Addr1` TEXT, `Addr2` TEXT, `Addr3` TEXT, `Addr4` TEXT, `Phone` TEXT, `Email` TEXT, `Fax` TEXT, `NationCode` TEXT, `Province` TEXT, `ProvinceCode` TEXT, `District` TEXT, `DistrictCode` TEXT, `Ward` TEXT, `WardCode` TEXT, `Village` TEXT, `Street` TEXT, `Note` TEXT, `Salesman` TEXT, `Lat` TEXT, `Lng` TEXT, `CpnyCode` TEXT, `Channel` TEXT, `ChannelCode` TEXT, `Status` TEXT, `IsSync` TEXT)",
            "CREATE TABLE IF NOT EXISTS `CustomerGroup` (`Code` TEXT, `Description` TEXT)",
            "CREATE TABLE IF NOT EXISTS `CustNoOrder` (`CustCode` TEXT, `Flag` TEXT)",
            "CREATE TABLE IF NOT EXISTS `SalesRoute` (`RouteID` TEXT, `RouteName` TEXT)",
            "CREATE TABLE IF NOT EXISTS `RouteDetail` (`Code` TEXT, `RouteID` TEXT, `DayofWeek` TEXT, `VisitDate` TEXT, `VisitSort` TEXT)",
            "CREATE TABLE IF NOT EXISTS `Product` (`ProductCode` TEXT, `ProductName` TEXT, `TaxCateCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `Tax` (`TaxID` TEXT, `TaxRate` TEXT)",
            "CREATE TABLE IF NOT EXISTS `WhseLoc` (`CustCode` TEXT, `CodeLoc` TEXT)",
            "CREATE TABLE IF NOT EXISTS `DisplayHeader` (`DisplayCode` TEXT, `DisplaySeqCode` TEXT, `DisplayBreakCode` TEXT, `DisplayName` TEXT, `DisplayDescr` TEXT)",
            "CREATE TABLE IF NOT EXISTS `DisplayDetail` (`DisplayCode` TEXT, `DisplaySeqCode` TEXT, `DisplayBreakCode` TEXT, `CustomerCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `ItemSite` (`Code` TEXT, `Name` TEXT, `DfltStkUnit` TEXT, `CnvtFact` TEXT, `ProductGroup` TEXT, `Qty` TEXT)",
            "CREATE TABLE IF NOT EXISTS `DiscFreeItem` (`DiscID` TEXT, `DiscSeqID` TEXT, `LineRef` TEXT, `ProductCode` TEXT, `Qty` TEXT, `Unit` TEXT)",
            "CREATE TABLE IF NOT EXISTS `KPI_Report` (`KPICode` TEXT, `Descr` TEXT, `SortNbr` TEXT, `Target` TEXT, `Process` TEXT, `CurrentDay` TEXT)",
            // Written by the app itself (visits, photos, orders); nothing downloads them
            "CREATE TABLE IF NOT EXISTS `CustomerImage` (`CustomerCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `CheckIn` (`UserCode` TEXT, `CustCode` TEXT, `Type` TEXT, `VisitDate` TEXT, `ShiftCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `LocationTracking` (`CpnyCode` TEXT, `UserCode` TEXT, `CustCode` TEXT, `Type` TEXT, `SessionNbr` TEXT, `SessionTime` TEXT, `BatteryPercent` TEXT, `NetworkStatus` TEXT, `Lat` TEXT, `Lng` TEXT, `Accuracy` TEXT, `Note` TEXT, `ID` TEXT)",
            "CREATE TABLE IF NOT EXISTS `OutletPicsTracking` (`CpnyCode` TEXT, `UserCode` TEXT, `CustCode` TEXT, `VisitDate` TEXT, `TypeOfShootID` TEXT, `ImageName` TEXT, `SessionTime` TEXT, `Note` TEXT, `Status` TEXT, `Unsuccess` TEXT, `IsSyncImage` TEXT, `IsSync` TEXT, `IsClose` TEXT, `ReasonCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `DisplayTracking` (`CpnyCode` TEXT, `UserCode` TEXT, `CustCode` TEXT, `VisitDate` TEXT, `DisplayCode` TEXT, `DisplaySeqCode` TEXT, `ImageName` TEXT, `SessionTime` TEXT, `Qty` TEXT, `Note` TEXT, `Status` TEXT, `IsSync` TEXT, `IsSyncImage` TEXT)",
            // Local logs: SettingsMy.insertLog (screen errors) and insertSFLog (CRM exchanges)
            "CREATE TABLE IF NOT EXISTS `Log` (`CustCode` TEXT, `Function` TEXT, `Content` TEXT, `CreatedTime` TEXT, `Note` TEXT)",
            "CREATE TABLE IF NOT EXISTS `SF_Log` (`UserCode` TEXT, `ShiftCode` TEXT, `CustCode` TEXT, `OrderCode` TEXT, `Note` TEXT, `ConsumerCode` TEXT, `Phone` TEXT, `Request` TEXT, `Response` TEXT, `CreatedTime` TEXT)",
            "CREATE TABLE IF NOT EXISTS `PDA_Upload_Order` (`Code` TEXT, `CpnyCode` TEXT, `CodeRef` TEXT, `BackOrderCode` TEXT, `INBatNbr` TEXT, `CountPrint` TEXT, `TranType` TEXT, `Type` TEXT, `CustCode` TEXT, `TotalQty` TEXT, `TotalQtyBottle` TEXT, `TotalValue` TEXT, `TotalDisc` TEXT, `Amount` TEXT, `TaxAmt` TEXT, `TxbAmt` TEXT, `OrigAmt` TEXT, `ShippingFee` TEXT, `DocDiscPercent` TEXT, `DocDiscPercentManual` TEXT, `DocDiscManual` TEXT, `DocDisc` TEXT, `GroupDisc` TEXT, `LineDisc` TEXT, `OrderDate` TEXT, `ShipDate` TEXT, `BillDate` TEXT, `ReturnDate` TEXT, `Salesman` TEXT, `Shipman` TEXT, `Cashier` TEXT, `Status` TEXT, `UserAddressID` TEXT, `Note` TEXT, `SiteCode` TEXT, `PaymentMethodCode` TEXT, `ShippingCpnyCode` TEXT, `CycleNbr` TEXT, `ContractCode` TEXT, `ReasonCode` TEXT, `Consumer_SF_ID` TEXT)",
            "CREATE TABLE IF NOT EXISTS `PDA_Upload_OrderDetail` (`Code` TEXT, `OrderCode` TEXT, `CpnyCode` TEXT, `ProductCode` TEXT, `ProductName` TEXT, `SF_ID` TEXT, `ProductType` TEXT, `ParentProductCode` TEXT, `Qty` TEXT, `QtyCS` TEXT, `QtyEA` TEXT, `Unit` TEXT, `UnitRate` TEXT, `UnitMullDiv` TEXT, `Price` TEXT, `PriceManual` TEXT, `TaxAmt` TEXT, `TxbAmt` TEXT, `OrigAmt` TEXT, `Amount` TEXT, `FreeItem` TEXT, `TaxID` TEXT, `SiteCode` TEXT, `WhseLoc` TEXT, `DiscID` TEXT, `DiscSeq` TEXT, `LineDisc` TEXT, `LineDiscPercent` TEXT, `LineDiscManual` TEXT, `LineDiscManualAuto` TEXT, `LineDiscPercentManual` TEXT, `GroupDiscID` TEXT, `GroupDisc` TEXT, `GroupDiscSeq` TEXT, `GroupDiscManual` TEXT, `GroupDiscPercent` TEXT, `GroupDiscPercentManual` TEXT, `Note` TEXT, `DocDisc` TEXT, `DocDiscManual` TEXT, `DocDiscPercent` TEXT, `DocDiscID` TEXT, `DocDiscSeq` TEXT, `BottleCode` TEXT, `PalletCode` TEXT, `Status` TEXT, `isPromotion` TEXT, `Consumer_SF_ID` TEXT, `Total` TEXT)",
    };

    /**
     * Instances are made only through initDatabase.
     */
    private Database(Context context, String name) {
        // A file at a higher version than VERSION goes to onDowngrade, which by default throws.
        super(context, name, null, VERSION);
    }

    /** A new handle on the database; the caller closes it. */
    public static SQLiteDatabase initDatabase(Context context, String name) {
        // Each call makes a new helper and a new connection. Opening a file the first time runs
        // onCreate, and opening one at a lower version runs onUpgrade. The caller must close the
        // handle, as SyncData does after each step.
        return new Database(context, name).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The statements run in array order. SQLiteOpenHelper runs onCreate in one transaction, so
        // if a statement fails, no table is kept and the version is not recorded.
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rerunning the schema creates only the tables that are missing. Existing tables and their
        // rows stay as they are, and a changed column list is not applied to a table that already
        // exists. From version 1 this keeps User and adds every other table.
        onCreate(db);
    }
}
