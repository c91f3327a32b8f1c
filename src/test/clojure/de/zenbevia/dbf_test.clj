(ns de.zenbevia.dbf-test
  (:require [clojure.test :refer [deftest is testing]]
            [de.zenbevia.fixtures :as fixtures]))

(deftest main-prints-live-records-in-field-order
  (testing "each live record on a line, keys in field order"
    (is (= [(str "{:NAME \"Miete\", :AMOUNT 1250.00M, :BOOKED " (pr-str fixtures/booked)
                 ", :PAID true, :F0 \"a\", :F1 \"b\", :F2 \"c\", :F3 \"d\", :F4 \"e\", :F5 \"f\"}\n"
                 "{:NAME \"Strom, Gas\", :AMOUNT 80.50M, :BOOKED nil, :PAID nil, :F0 \"\","
                 " :F1 \"q\\\"x\", :F2 \"\", :F3 \"\", :F4 \"\", :F5 \"z\"}\n")
            ""]
           (fixtures/run-main "de.zenbevia.dbf" (fixtures/write-dbf)))))
  (testing "without a file, only a usage line on stderr"
    (is (= ["" "usage: de.zenbevia.dbf FILE.dbf\n"]
           (fixtures/run-main "de.zenbevia.dbf")))))
