/**
 * This is a class that only contains static lists that contain human readable text for the
 * numeric ids in triggers.
 *
 */

public class MapLookupList {
    /** The name of the unit. */
    public final static String[] UNIT_LIST = {
            "Terran Marine",
            "Terran Ghost",
            "Terran Vulture",
            "Terran Goliath",
            "Goliath Turret",
            "Terran Siege Tank (Tank Mode)",
            "Tank Turret",
            "Terran SCV",
            "Terran Wraith",
            "Terran Science Vessel",
            "Gui Montang (Firebat)",
            "Terran Dropship",
            "Terran Battlecruiser",
            "Vulture Spider Mine",
            "Nuclear Missile",
            "Terran Civilian",
            "Sarah Kerrigan (Ghost)",
            "Alan Schezar (Goliath)",
            "Alan Schezar Turret",
            "Jim Raynor (Vulture)",
            "Jim Raynor (Marine)",
            "Tom Kazansky (Wraith)",
            "Magellan (Science Vessel)",
            "Edmund Duke (Siege Tank)",
            "Edmund Duke Turret",
            "Edmund Duke (Siege Mode)",
            "Edmund Duke Turret",
            "Arcturus Mengsk (Battlecruiser)",
            "Hyperion (Battlecruiser)",
            "Norad II (Battlecruiser)",
            "Terran Siege Tank (Siege Mode)",
            "Tank Turret",
            "Firebat",
            "Scanner Sweep",
            "Terran Medic",
            "Zerg Larva",
            "Zerg Egg",
            "Zerg Zergling",
            "Zerg Hydralisk",
            "Zerg Ultralisk",
            "Zerg Broodling",
            "Zerg Drone",
            "Zerg Overlord",
            "Zerg Mutalisk",
            "Zerg Guardian",
            "Zerg Queen",
            "Zerg Defiler",
            "Zerg Scourge",
            "Torrarsque (Ultralisk)",
            "Matriarch (Queen)",
            "Infested Terran",
            "Infested Kerrigan (Infested Terran)",
            "Unclean One (Defiler)",
            "Hunter Killer (Hydralisk)",
            "Devouring One (Zergling)",
            "Kukulza (Mutalisk)",
            "Kukulza (Guardian)",
            "Yggdrasill (Overlord)",
            "Valkyrie",
            "Mutalisk/Guardian Cocoon",
            "Protoss Corsair",
            "Protoss Dark Templar",
            "Zerg Devourer",
            "Protoss Dark Archon",
            "Protoss Probe",
            "Protoss Zealot",
            "Protoss Dragoon",
            "Protoss High Templar",
            "Protoss Archon",
            "Protoss Shuttle",
            "Protoss Scout",
            "Protoss Arbiter",
            "Protoss Carrier",
            "Protoss Interceptor",
            "Dark Templar (Hero)",
            "Zeratul (Dark Templar)",
            "Tassadar/Zeratul (Archon)",
            "Fenix (Zealot)",
            "Fenix (Dragoon)",
            "Tassadar (Templar)",
            "Mojo (Scout)",
            "Warbringer (Reaver)",
            "Gantrithor (Carrier)",
            "Protoss Reaver",
            "Protoss Observer",
            "Protoss Scarab",
            "Danimoth (Arbiter)",
            "Aldaris (Templar)",
            "Artanis (Scout)",
            "Rhynadon (Badlands)",
            "Bengalaas (Jungle)",
            "Unused - Was Cargo Ship",
            "Unused - Was Mercenary Gunship",
            "Scantid (Desert)",
            "Kakaru (Twilight)",
            "Ragnasaur (Ashworld)",
            "Ursadon (Ice World)",
            "Lurker Egg",
            "Raszagal",
            "Samir Duran (Ghost)",
            "Alexei Stukov (Ghost)",
            "Map Revealer",
            "Gerald DuGalle",
            "Zerg Lurker",
            "Infested Duran",
            "Disruption Web",
            "Terran Command Center",
            "Terran Comsat Station",
            "Terran Nuclear Silo",
            "Terran Supply Depot",
            "Terran Refinery",
            "Terran Barracks",
            "Terran Academy",
            "Terran Factory",
            "Terran Starport",
            "Terran Control Tower",
            "Terran Science Facility",
            "Terran Covert Ops",
            "Terran Physics Lab",
            "Unused Terran Building - Was Starbase?",
            "Terran Machine Shop",
            "Unused Terran Building - Was Repair Bay?",
            "Terran Engineering Bay",
            "Terran Armory",
            "Terran Missile Turret",
            "Terran Bunker",
            "Norad II (Crashed Battlecruiser)",
            "Ion Cannon",
            "Uraj Crystal",
            "Khalis Crystal",
            "Infested Command Center",
            "Zerg Hatchery",
            "Zerg Lair",
            "Zerg Hive",
            "Zerg Nydus Canal",
            "Zerg Hydralisk Den",
            "Zerg Defiler Mound",
            "Zerg Greater Spire",
            "Zerg Queen's Nest",
            "Zerg Evolution Chamber",
            "Zerg Ultralisk Cavern",
            "Zerg Spire",
            "Zerg Spawning Pool",
            "Zerg Creep Colony",
            "Zerg Spore Colony",
            "Unused Zerg Building",
            "Zerg Sunken Colony",
            "Zerg Overmind (With Shell)",
            "Zerg Overmind",
            "Zerg Extractor",
            "Mature Chrysalis",
            "Zerg Cerebrate",
            "Zerg Cerebrate Daggoth",
            "Unused Zerg Building 5",
            "Protoss Nexus",
            "Protoss Robotics Facility",
            "Protoss Pylon",
            "Protoss Assimilator",
            "Unused Protoss Building",
            "Protoss Observatory",
            "Protoss Gateway",
            "Unused Protoss Building",
            "Protoss Photon Cannon",
            "Protoss Citadel of Adun",
            "Protoss Cybernetics Core",
            "Protoss Templar Archives",
            "Protoss Forge",
            "Protoss Stargate",
            "Stasis Cell/Prison",
            "Protoss Fleet Beacon",
            "Protoss Arbiter Tribunal",
            "Protoss Robotics Support Bay",
            "Protoss Shield Battery",
            "Khaydarin Crystal Formation",
            "Protoss Temple",
            "Xel'Naga Temple",
            "Mineral Field (Type 1)",
            "Mineral Field (Type 2)",
            "Mineral Field (Type 3)",
            "Cave",
            "Cave-in",
            "Cantina",
            "Mining Platform",
            "Independant Command Center",
            "Independant Starport",
            "Independant Jump Gate",
            "Ruins",
            "Kyadarin Crystal Formation",
            "Vespene Geyser",
            "Warp Gate",
            "PSI Disruptor",
            "Zerg Marker",
            "Terran Marker",
            "Protoss Marker",
            "Zerg Beacon",
            "Terran Beacon",
            "Protoss Beacon",
            "Zerg Flag Beacon",
            "Terran Flag Beacon",
            "Protoss Flag Beacon",
            "Power Generator",
            "Overmind Cocoon",
            "Dark Swarm",
            "Floor Missile Trap",
            "Unused - Floor Hatch",
            "Left Upper Level Door",
            "Right Upper Level Door",
            "Left Pit Door",
            "Right Pit Door",
            "Floor Gun Trap",
            "Left Wall Missile Trap",
            "Left Wall Flame Trap",
            "Right Wall Missile Trap",
            "Right Wall Flame Trap",
            "Start Location",
            "Flag",
            "Young Chrysalis",
            "Psi Emitter",
            "Data Disc",
            "Khaydarin Crystal",
            "Mineral Cluster Type 1",
            "Mineral Cluster Type 2",
            "Protoss Vespene Gas Orb Type 1",
            "Protoss Vespene Gas Orb Type 2",
            "Zerg Vespene Gas Sac Type 1",
            "Zerg Vespene Gas Sac Type 2",
            "Terran Vespene Gas Tank Type 1",
            "Terran Vespene Gas Tank Type 2",
            "Not used",
            "Any Unit",
            "Men",
            "Buildings",
            "Factories"
    };


    /** This is the name of the condition */
    public final static String[] CONDITION_LIST = {
            "No Conditions",
            "Countdown Timer",
            "Command",
            "Bring",
            "Accumulate",
            "Kill",
            "Command the Most",
            "Commands the Most At",
            "Most Kills",
            "Highest Score",
            "Most Resources",
            "Switch",
            "Elapsed Time",
            "Unused",
            "Opponents",
            "Deaths",
            "Command the Least",
            "Command the Least At",
            "Least Kills",
            "Lowest Score",
            "Least Resources",
            "Score",
            "Always",
            "Never"
    };
    /** This is the text used for the condition */
    public final static String[] CONDITION_TEXT = {
            "No Conditions",
            "Countdown timer is %set% %amount% game seconds",
            "%player% commands %set% %amount% %unit-type%",
            "%player% brings %set% %amount% %unit-type% to %location%",
            "%player% accumulates %set% %amount% %resource-type%",
            "%player% kills %set% %amount% %unit-type%",
            "Current player commands the most %unit-type%",
            "Current player commands the most %unit-type% at %location%",
            "Current player has the most kills of %unit-type%",
            "Current player has highest score: %score%",
            "Current player has the most %resource-type%",
            "%switch% %set%",
            "Elapsed scenario time is %set% %amount% game seconds",
            "Briefing Always",
            "%player% has %set% %amount% opponents remaining in the game",
            "%player% has suffered %set% %amount% deaths of %unit-type%",
            "Current player commands the least %unit-type%",
            "Current player commands the least %unit-type% at %location%",
            "Current player has the least kills of %unit-type%",
            "Current player has lowest score: %score%",
            "Current player has the least %resource-type%",
            "%player% %score% score is %set% %amount%",
            "Always",
            "Never"
    };


    /** The name of the action */
    public final static String[] ACTION_LIST = {
            "No Actions",
            "Victory",
            "Defeat",
            "Preserve Trigger",
            "Wait",
            "Pause Game",
            "Unpause Game",
            "Transmission",
            "Play WAV",
            "Display Text Message",
            "Center View",
            "Create Unit with Properties",
            "Set Mission Objectives",
            "Set Switch",
            "Set Countdown Timer",
            "Run AI Script",
            "Run AI Script At Location",
            "Leader Board (Control)",
            "Leader Board (Control At Location)",
            "Leader Board (Resources)",
            "Leader Board (Kills)",
            "Leader Board (Points)",
            "Kill Unit",
            "Kill Unit At Location",
            "Remove Unit",
            "Remove Unit At Location",
            "Set Resources",
            "Set Score",
            "Minimap Ping",
            "Talking Portrait",
            "Mute Unit Speech",
            "Unmute Unit Speech",
            "Leaderboard Computer Players",
            "Leaderboard Goal (Control)",
            "Leaderboard Goal (Control At Location)",
            "Leaderboard Goal (Resources)",
            "Leaderboard Goal (Kills)",
            "Leaderboard Goal (Points)",
            "Move Location",
            "Move Unit",
            "Leaderboard (Greed)",
            "Set Next Scenario",
            "Set Doodad State",
            "Set Invincibility",
            "Create Unit",
            "Set Deaths",
            "Order",
            "Comment",
            "Give Units",
            "Set Hit Points",
            "Set Energy",
            "Set Shields",
            "Set Resource Amount",
            "Modify Hanger Count",
            "Pause Timer",
            "Unpause Timer",
            "Draw",
            "Set Alliance Status"
    };
    /** The text of the action */
    public final static String[] ACTION_TEXT = {
            "No Action",
            "End scenario in victory for current player",
            "End scenario in defeat for current player",
            "Preserve Trigger",
            "Wait for %time% milliseconds",
            "Pause the game",
            "Unpause the game",
            "Send transmission to current player from %unit-type% at %location%. " +
                    "Play %wave% (%time%ms). Modify transmission duration: %set% %amount% milliseconds. " +
                    "Display the following text: %text%",
            "Play %wave% (%time%ms)",
            "Display for current player: %text%",
            "Center View for current player at %location%",
            "Create %number% %unit-type% at %location% for %player%. Apply Properties (%property%)",
            "Set Mission Objectives to %text%",
            "%set% %switch%",
            "Modify Countdown Timer: %set% %time% seconds",
            "Execute AI script %AI%",
            "Execute AI script %AI% at %location%",
            "Show Leader Board for most control of %unit-type%. Display label: %text%",
            "Show Leader Board for most control of %unit-type% at %location%. Display label: %text%",
            "Show Leader Board for accumulation of most %resource-type%. Display label: %text%",
            "Show Leader Board for most kills of %unit-type%. Display label: %text%",
            "Show Leader Board for most %score%. Display Label: %text%",
            "Kill all %unit-type% for %player%",
            "Kill %number% %unit-type% for %player% at %location%",
            "Remove all %unit-type% for %player%",
            "Remove %number% %unit-type% for %player% at %location%",
            "Modify resources for %player%: %set% %amount% %resource-type%",
            "Modify score for %player%: %set% %amount% %score%",
            "Show minimap ping for current player at %location%",
            "Show %unit-type% talking portrait to current player for %time% milliseconds",
            "Mute all non-trigger unit sounds for current player",
            "Unmute all non-trigger unit sounds for current player",
            "%set% use of computer players in leaderboard calculations",
            "Show Leader Board for player closest to control of %amount% of %unit-type%: Display label: %text%",
            "Show Leader Board for player closest to control of %amount% of %unit-type% at %location%: Display label: %text%",
            "Show Leader Board for player closest to accumulation of %amount% %resource-type%. Display label: %text%",
            "Show Leader Board for player closest to %amount% kills of %unit-type%. Display label: %text%",
            "Show Leader Board for player closest to %amount% of %score%. Display Label: %text%",
            "Center location labeled %location2% on %number% %unit-type% for %player% at %location%",
            "Move %number% %unit-type% for %player% at %location% to %location2%",
            "Show Greed Leader Board for player closest to accumulation of %amount% ore and gas",
            "Load %text% after completion of current game",
            "%set% doodad state for %unit-type% for %player% at %location%",
            "%set% invincibility for %unit-type% owned by %player% at %location%",
            "Create %number% %unit-type% at %location% for %player%",
            "Modify death counts for %player%: %set% %amount% for %unit-type%",
            "Issue order to all %unit-type% owned by %player% at %location%: %order% to %location2%",
            "Comment: %text%",
            "Give %number% %unit-type% owned by %player% at %location% to %player2%",
            "Set hit points for %number% %unit-type% owned by %player% at %location% to %amount%%%",
            "Set energy points for %number% %unit-type% owned by %player% at %location% to %amount%%%",
            "Set shield points for %number% %unit-type% owned by %player% at %location% to %amount%%%",
            "Set resource amount for %number% resource sources owned by %player% at %location% to %amount%",
            "Add at most %amount% to hangar for %number% %unit-type% at %location% owned by %player%",
            "Pause the countdown timer",
            "Unpause the countdown timer",
            "End the scenario in a draw for all players",
            "Set %player% to %status%"

    };

    /** the names of all the tilesets */
    public final static String[] TILESET_LIST = {
            "Badlands",
            "Space Platform",
            "Installation",
            "Ashworld",
            "Jungle",
            "Desert",
            "Ice",
            "Twilight"
    };
    /** the file names for all the tilesets */
    public final static String[] TILESET_FILENAME_LIST = {
            "badlands",
            "platform",
            "Install",
            "AshWorld",
            "Jungle",
            "Desert",
            "ice",
            "twilight"
    };
    /** the archive that holds each tileset */
    public final static String[] TILESET_SOURCE_LIST = {
            "stardat.mpq",
            "stardat.mpq",
            "stardat.mpq",
            "stardat.mpq",
            "stardat.mpq",
            "broodat.mpq",
            "broodat.mpq",
            "broodat.mpq"
    };

    /** These are the eight score categories */
    public final static String[] SCORE_LIST = {
            "Total", "Unit", "Building", "Unit and Building",
            "Kills", "Razings", "Kills and Razings", "Custom"
    };
    /** This are the three types of orders. */
    public final static String[] ORDER_LIST = {
            "Move", "Patrol", "Attack"
    };

    /** This list includes the three possible values for the alliance setting */
    public final static String[] ALLIANCE_LIST = {
            "Enemy", "Ally", "Allied Victory"
    };
    /** This is the list of what types of resources are allowed in the scenario */
    public final static String[] RESOURCE_LIST = {
            "Ore", "Gas", "Ore and Gas"
    };
    /** the names of the enable states */
    public final static String[] ENABLE_LIST = {
            "enabled", "unknown", "disabled", "unknown", "unknown", "unknown", "unknown", "unknown",
            "unknown", "unknown", "unknown", "unknown", "unknown", "unknown", "unknown", "unknown",
            "enabled+location??"
    };

    /**
     * Holds twelve entries indexed from 0, mixing comparisons (0 "at least", 1 "at most", 10
     * "exactly"), switch states (2 "is set", 3 "is clear"), toggles (4 to 6) and modifiers (7 "Set
     * to", 8 "Add", 9 "Subtract", 11 "Randomize"). An id is read directly as an index, so id 8
     * yields "Add". The trailing comma adds no element in a Java array initializer. Any id of 12
     * or more, or any negative id, throws ArrayIndexOutOfBoundsException on lookup, so entries
     * must not be reordered or removed.
     */
    public final static String[] SCORE_COMMAND_LIST = {
            "at least", "at most", "is set", "is clear", "Enable", "Disable", "Toggle", "Set to", "Add", "Subtract", "exactly", "Randomize",
    };

    /**
     * Holds 27 entries; the trailing comments give each index. Player names are one above their
     * index, so id 0 is "Player 1" and id 11 is "Player 12". Forces start at index 18, so id 20 is
     * "Force 3". Index 13 is "Current Player" and 17 is "All Players". The "Unknown" entries at 12
     * and 22 to 25 hold their places so that later indices stay aligned; dropping one would shift
     * "Non-Allied Victory Players" off index 26.
     */
    public final static String[] GROUP_LIST = {
            "Player 1",            // 0
            "Player 2",            // 1
            "Player 3",            // 2
            "Player 4",            // 3
            "Player 5",            // 4
            "Player 6",            // 5
            "Player 7",            // 6
            "Player 8",            // 7
            "Player 9",            // 8
            "Player 10",           // 9
            "Player 11",           // 10
            "Player 12",           // 11
            "Unknown 1",         // 12
            "Current Player",      // 13
            "Foes",                // 14
            "Allies",              // 15
            "Neutral Players",     // 16
            "All Players",         // 17
            "Force 1",             // 18
            "Force 2",             // 19
            "Force 3",             // 20
            "Force 4",             // 21
            "Unknown 2",           // 22
            "Unknown 3",          // 23
            "Unknown 4",          // 24
            "Unknown 5",          // 25
            "Non-Allied Victory Players", // 26
    };


    /**
     * Holds 45 entries, indices 0 to 44, as the markers every five lines show. The "Unused"
     * fillers at 26, 33 and 35 to 44 keep each named spell at its numeric id. For example, "Mind
     * Control" sits at 27 only because index 26 is filled, and "Healing" stays at 34. Names are
     * not unique, so a reverse lookup such as searching for "Unused" finds only the first match,
     * index 26.
     */
    public final static String[] TECHNOLOGY_LIST = {
            // Spell IDs
            "Stim Packs", //0
            "Lockdown",
            "EMP Shockwave",
            "Spider Mines",
            "Scanner Sweep",
            "Tank Seige Mode", //5
            "Defensive Matrix",
            "Irradiate",
            "Yamato Gun",
            "Cloaking Field",
            "Personnel Cloaking", //10
            "Burrowing",
            "Infestation",
            "Spawn Broodling",
            "Dark Swarm",
            "Plague", //15
            "Consume",
            "Ensnare",
            "Parasite",
            "Psionic Storm",
            "Hallucination", //20
            "Recall",
            "Stasis Field",
            "Archon Warp",
            "Restoration",
            "Disruption Web", //25
            "Unused",
            "Mind Control",
            "Dark Archon Meld",
            "Feedback",
            "Optical Flare", //30
            "Maelstrom",
            "Lurker Aspect",
            "Unused",
            "Healing",
            "Unused", //35
            "Unused",
            "Unused",
            "Unused",
            "Unused",
            "Unused", //40
            "Unused",
            "Unused",
            "Unused",
            "Unused",// 44

    };

    /** A list of all the upgrades defined in the game */
    public final static String[] UPGRADE_LIST = {
            // Upgrade Types
            "Terran Infantry Armor", // 0
            "Terran Vehicle Plating",
            "Terran Ship Plating",
            "Zerg Caparace",
            "Zerg Flyer Caparace", // 4
            "Protoss Armor",
            "Protoss Plating",
            "Terran Infantry Weapons",
            "Terran Vehicle Weapons",
            "Terran Ship Weapons", // 9
            "Zerg Melee Attacks",
            "Zerg Missile Attacks",
            "Zerg Flyer Attacks",
            "Protoss Ground Weapons",
            "Protoss Air Weapons", // 14
            "Protoss Plasma Shields",
            "Terran U-238 Shells",
            "Terran Ion Thrusters",
            "Unknown/Unused",  // not sure what to call these
            "Terran Titan Reactor", // 19
            "Terran Ocular Implants",
            "Terran Moebius Reactor",
            "Terran Apollo Reactor",
            "Terran Colossus Reactor",
            "Zerg Ventral Sacs", // 24
            "Zerg Anennae",
            "Zerg Pneumatized Carapace",
            "Zerg Metabolic Boost",
            "Zerg Adrenal Glands",
            "Zerg Muscular Augments", // 29
            "Zerg Grooved Spines",
            "Zerg Gamete Meiosis",
            "Zerg Metasynaptic Node",
            "Protoss Singularity Charge",
            "Protoss Leg Enhancements", // 34
            "Protoss Scarab Damage",
            "Protoss Reaver Capacity",
            "Protoss Gravitic Drive",
            "Protoss Sensor Array",
            "Protoss Gravitic Boosters", // 39
            "Protoss Khaydarin Amulet",
            "Protoss Apial Sensors",
            "Protoss Gravitic Thrusters",
            "Protoss Carrier Capacity",
            "Protoss Khaydarin Core", // 44
            "Unused",
            "Unused",
            "Protoss Argus Jewel",
            "Unused",
            "Protoss Argus Talisman", // 49
            "Unused",
            "Terran Caduceus Reactor",
            "Zerg Chitinous Plating",
            "Zerg Anabolic Synthesis",
            "Terran Charon Boosters", // 54
            "Unused",
            "Unused",
            "Unused",
            "Unused",
            "Unused",
            "Unused"

    };
}
