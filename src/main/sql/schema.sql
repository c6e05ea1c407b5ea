-- The remote PostgreSQL database that DatabaseActionsActivity sets up from and uploads to.
-- Columns stand in the same order as ReadingsDatabase creates them locally, because the upload
-- inserts rows by position.

create table fieldday_host (hostID varchar(8) not null, primary key (hostID));

create table fieldday_trip (tripID int not null, tripName varchar(128), primary key (tripID));

create table fieldday_site (tripID int not null, siteID int not null, siteName varchar(128),
    siteNotes text, primary key (tripID, siteID));

create table fieldday_sector (tripID int not null, siteID int not null, sectorID int not null,
    sectorName varchar(128) not null, sectorNotes text, primary key (tripID, siteID, sectorID));

create table fieldday_spot (tripID int not null, siteID int not null, sectorID int not null,
    spotID int not null, spotImageFolder varchar(128), spotNotes text,
    primary key (tripID, siteID, sectorID, spotID));

create table fieldday_platform (platformID varchar(8) not null, platformType varchar(16) not null,
    platformName varchar(16) not null, primary key (platformID));

create table fieldday_sensor (platformID varchar(8) not null, sensorID varchar(8) not null,
    sensorType varchar(30) not null, sensorUnits varchar(8) not null, primary key (sensorID));

create table fieldday_streaming (tripID int not null, platformID varchar(8) not null,
    sensorID varchar(8) not null, hostID varchar(8) not null, recordTime timestamptz not null,
    value float not null, quality float not null, latitude float not null, longitude float not null,
    elevation float not null, accuracy float not null, satellites int not null,
    primary key (tripID, sensorID, hostID, recordTime));

create table fieldday_reading (tripID int not null, siteID int not null, sectorID int not null,
    spotID int not null, hostID varchar(8) not null, platformID varchar(8) not null,
    sensorID varchar(8) not null, recordTime timestamptz not null, value float not null,
    quality float not null, latitude float not null, longitude float not null,
    elevation float not null, accuracy float not null, satellites int not null, readingNotes text,
    primary key (tripID, siteID, sectorID, spotID, hostID, sensorID, recordTime));
