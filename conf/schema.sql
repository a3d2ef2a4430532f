CREATE TABLE IF NOT EXISTS address (
  id integer PRIMARY KEY,
  address varchar(255) NOT NULL
);
