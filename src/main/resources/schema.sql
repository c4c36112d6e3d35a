-- One row per player and kit. kit holds a KitType id; a NULL kit_rank means unranked on that kit.
CREATE TABLE IF NOT EXISTS player_tiers (
    username VARCHAR(16) NOT NULL,
    kit VARCHAR(16) NOT NULL,
    tier VARCHAR(4) NOT NULL,
    points INTEGER NOT NULL DEFAULT 0,
    kit_rank INTEGER,
    PRIMARY KEY (username, kit)
);
