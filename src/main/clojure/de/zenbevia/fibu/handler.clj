(ns de.zenbevia.fibu.handler
  "An HTTP service that answers a posted dBase file with its CSV."
  (:require [de.zenbevia.dbf :as dbf]
            [de.zenbevia.fibu.writer :as writer])
  (:import (com.sun.net.httpserver HttpExchange HttpHandler HttpServer)
           (java.io StringWriter)
           (java.net InetSocketAddress)))

(defn- respond
  [^HttpExchange exchange status content-type ^String body]
  (let [bytes (.getBytes body "UTF-8")]
    (.set (.getResponseHeaders exchange) "Content-Type" content-type)
    (.sendResponseHeaders exchange status (count bytes))
    (with-open [out (.getResponseBody exchange)]
      (.write out bytes))))

(defn handle
  "Answers a request whose body is a dBase file with its CSV, or with 400."
  [^HttpExchange exchange]
  (let [result (try
                 (let [records (dbf/read-records (.getRequestBody exchange))
                       out (StringWriter.)]
                   (writer/write-csv out records)
                   [200 "text/csv; charset=UTF-8" (str out)])
                 (catch Exception e
                   [400 "text/plain; charset=UTF-8" (str e)]))]
    (apply respond exchange result)))

(defn -main
  [& [port]]
  (doto (HttpServer/create (InetSocketAddress. (Integer/parseInt (or port "8080"))) 0)
    (.createContext "/" (reify HttpHandler
                          (handle [_ exchange] (handle exchange))))
    (.start)))
